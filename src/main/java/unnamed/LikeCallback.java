/*
 * Shows "added" when audio.add returns a body with a response and "add failed" otherwise.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioAdd;
import ru.dralerix.vku.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the mini player sheet's like button (audio.add).
 */
public class LikeCallback implements Callback<audioAdd> {

    public final PlayerViewController controller;

    public LikeCallback(PlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Call<audioAdd> call, Response<audioAdd> response) {
        // An HTTP error has no parsed body, so it falls into the failure branch together with an
        // empty response.
        if (response.body() != null && response.body().getResponse() != null) {
            App.showSnackbar(R.string.added, Snackbar.LENGTH_SHORT);
        } else {
            App.showSnackbar(R.string.add_failed, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        App.showSnackbar(R.string.add_failed, Snackbar.LENGTH_SHORT);
    }
}
