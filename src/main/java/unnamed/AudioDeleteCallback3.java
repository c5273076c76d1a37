/*
 * Handles the reply to an audio delete request. A response value of 1 removes the item at position
 * from the adapter's audios and notifies the adapter, and any other value shows an error snackbar.
 * The dialog is dismissed in both of those cases.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioDeleteCallback3 implements Callback<audioDelete> {
    public final AudioListAdapter adapter;
    public final BottomSheetDialog dialog;
    public final int position;
    public AudioDeleteCallback3(AudioListAdapter adapter, int position, BottomSheetDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }
    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        // The body's value is compared with equals against the Long 1L.
        if(response.body().getResponse().equals(1L)) {
            // The same position serves as both the list index and the adapter row.
            adapter.audios.remove((position));
            adapter.notifyItemRemoved(position);
        } else {
            App.showSnackbar(R.string.unknown_error, 0);
        }
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<audioDelete> call, Throwable throwable) {
        // Only the snackbar is shown here; the dialog is dismissed only in onResponse.
        App.showSnackbar(R.string.unknown_error, 0);
    }
}
