package unnamed;

import android.content.DialogInterface;

/**
 * Cancel listeners of progress dialogs.
 */
public class DialogCancelListeners {
    /**
     * The donators dialog was cancelled: the reply still on its way is not shown (see DialogCallback).
     */
    public static final DialogInterface.OnCancelListener CANCEL_LISTENER = dialog -> AboutFragment.donationPending = true;
}
