package unnamed;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.audioAdd;

public class AudioAddCallback implements Callback<audioAdd> {

    /**
     * The host is not kept.
     */
    public AudioAddCallback(final AudioAddHost host) {
    }

    @Override
    public void onResponse(Call<audioAdd> call, Response<audioAdd> response) {
        // Runs for every response; neither status nor body is checked.
        App.showSnackbar(2131755041, -1);
    }

    @Override
    public void onFailure(Call<audioAdd> call, Throwable t) {
        App.showSnackbar(2131755040, -1);
    }
}
