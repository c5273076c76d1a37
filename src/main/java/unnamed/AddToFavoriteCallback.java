package unnamed;

import android.widget.Toast;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.audioAdd;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.PlayerServiceReborn;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the notification's "add to my music" action: tells whether the track was added.
 */
public class AddToFavoriteCallback implements Callback<audioAdd> {

    public final PlayerServiceReborn service;
    public final Audio audio;

    public AddToFavoriteCallback(PlayerServiceReborn service, Audio audio) {
        this.service = service;
        this.audio = audio;
    }

    @Override
    public void onResponse(Call<audioAdd> call, Response<audioAdd> response) {
        // Started from the notification, possibly with no activity on screen: a toast, not a
        // snackbar.
        if (response.body() != null && response.body().getResponse() != null) {
            App.showToast(R.string.added, Toast.LENGTH_SHORT);
        } else {
            App.showToast(R.string.add_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        App.showToast(R.string.add_failed, Toast.LENGTH_SHORT);
    }
}
