package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioAdd;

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
        if (response.body() != null && response.body().getResponse() != null) {
            App.showSnackbar(2131755041, -1);
        } else {
            App.showSnackbar(2131755040, -1);
        }
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        App.showSnackbar(2131755040, -1);
    }
}
