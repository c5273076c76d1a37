package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

/**
 * Outcome of deleting one of the user's own tracks from the saved-music menu. On success the
 * row leaves the list (its row follows the three header rows).
 */
public class AudioMenuDeleteCallback implements Callback<audioDelete> {
    public final AudioMenuHost adapter;
    public final int position;
    public final BottomSheetDialog dialog;

    public AudioMenuDeleteCallback(AudioMenuHost adapter, int position, BottomSheetDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
        // Only a reply of exactly 1 counts as success.
        if (response.body() != null && Long.valueOf(1L).equals(response.body().getResponse())) {
            adapter.audios.remove(position);
            adapter.notifyItemRemoved(position + 3);
        } else {
            App.showSnackbar(R.string.unknown_error, 0);
        }
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<audioDelete> call, Throwable t) {
        App.showSnackbar(R.string.unknown_error, 0);
    }
}
