/*
 * Platform DialogFragment that shows whatever Dialog was assigned to its dialog field and forwards
 * cancellation to an optional listener. The field must be set before the fragment creates its
 * dialog; otherwise onCreateDialog turns off dialog mode and returns null.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancellableDialogFragment extends DialogFragment {

    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }
}
