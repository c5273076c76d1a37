package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the mini player sheet's delete button (audio.delete): closes the sheet, or reports
 * the failure.
 */
public class RemoveRequestCallback implements Callback<audioDelete> {

    public final PlayerViewController controller;
    public final BottomSheetDialog dialog;

    public RemoveRequestCallback(PlayerViewController controller, BottomSheetDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        // Only a response of 1 counts as deleted.
        if (response.body() == null || !Long.valueOf(1L).equals(response.body().getResponse())) {
            App.showSnackbar(R.string.failed_to_delete, 0);
        }
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<audioDelete> call, Throwable t) {
        App.showSnackbar(R.string.failed_to_delete, 0);
        dialog.dismiss();
    }
}
