package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioAdd;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioAddCallback implements Callback<audioAdd> {

    /**
     * The host is not kept.
     */
    public AudioAddCallback(final Object host) {
    }

    @Override
    public void onResponse(Call<audioAdd> call, Response<audioAdd> response) {
        // An error reply carries no response and tells the failure.
        App.showSnackbar(response.body() != null && response.body().getResponse() != null ? 2131755041 : 2131755040, -1);
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        App.showSnackbar(2131755040, -1);
    }
}
