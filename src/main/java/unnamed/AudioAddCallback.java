/*
 * Turns the outcome of an add-audio request into a short snackbar. Success is shown only when the
 * reply has a body whose inner response is non-null. A body without it, a null body, or a
 * transport failure all show the failure text. The constructor argument is not kept.
 */
package unnamed;

import com.google.android.material.snackbar.Snackbar;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioAdd;
import ru.dralerix.vku.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioAddCallback implements Callback<audioAdd> {

    public AudioAddCallback(final Object host) {
    }

    @Override
    public void onResponse(Call<audioAdd> call, Response<audioAdd> response) {
        // An error reply carries no response and tells the failure.
        App.showSnackbar(response.body() != null && response.body().getResponse() != null ? R.string.added : R.string.add_failed, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        // A network or conversion failure never reaches onResponse, so it gets the same failure
        // text here.
        App.showSnackbar(R.string.add_failed, Snackbar.LENGTH_SHORT);
    }
}
