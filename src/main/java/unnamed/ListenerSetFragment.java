package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

/**
 * A LinkedHashSet keeps listeners in insertion order and drops duplicates.
 */
public abstract class ListenerSetFragment<S> extends Fragment {
  public final LinkedHashSet<Listener<S>> listeners = new LinkedHashSet<>();
}
