package unnamed;

/**
 * Adds nothing, so it behaves exactly like BaseDialogFragment.
 */
public class BaseDialogFragmentSubclass extends BaseDialogFragment {
}
