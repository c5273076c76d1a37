/*
 * Fragment base that keeps selection listeners in an insertion-ordered set, so each listener is
 * stored only once.
 */
package com.google.android.material.datepicker;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerSetFragment<S> extends Fragment {
  public final LinkedHashSet<OnSelectionChangedListener<S>> listeners = new LinkedHashSet<>();
}
