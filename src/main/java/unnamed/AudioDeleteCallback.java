/*
 * Handles the result of an audio delete request. A response counts as success only when its body's
 * response value equals 1L; a missing body, any other value or a network failure shows the failure
 * snackbar.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioDeleteCallback implements Callback<audioDelete> {
    public final BottomSheetDialog dialog;

    public AudioDeleteCallback(PlayerFragment fragment, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        Object body = response.body();
        if (body == null || !((audioDelete) body).getResponse().equals(1L)) App.showSnackbar(R.string.failed_to_delete, 0);
        // The sheet closes after any HTTP response, whether or not the delete succeeded, while
        // onFailure leaves it open.
        this.dialog.dismiss();
    }

    @Override
    public void onFailure(Call<audioDelete> call, Throwable t) {
        App.showSnackbar(R.string.failed_to_delete, 0);
    }
}
