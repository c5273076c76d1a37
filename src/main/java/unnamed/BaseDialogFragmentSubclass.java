package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Adds nothing, so it behaves exactly like DialogFragment.
 */
public class BaseDialogFragmentSubclass extends DialogFragment {
}
