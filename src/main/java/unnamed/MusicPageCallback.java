/*
 * Handles the reply with the user's music page. It copies the track list and sends one
 * audio.delete per track through a single shared callback. That callback counts down the
 * outstanding requests and shows the "cleared" snackbar when the count reaches zero. A malformed
 * reply, a detached fragment or a failed page load shows the error snackbar instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.MenuFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

/**
 * "Clear audio list" in the settings: with the user's music page loaded, every track on it is
 * deleted from the user's music, one audio.delete each; a snackbar tells when all have answered.
 */
public class MusicPageCallback implements Callback<MusicPage> {
    public final MenuFragment fragment;

    public MusicPageCallback(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<MusicPage> call, Response<MusicPage> response) {
        MusicPage page = response.body();
        // Each level of the reply is checked for null, and a fragment without a context is
        // rejected before the token is read from it.
        if (page == null || page.getResponse() == null || page.getResponse().getAudios() == null
                || page.getResponse().getAudios().getItems() == null || fragment.getContext() == null) {
            App.showSnackbar(R.string.error, 0);
            return;
        }
        // The list is copied so the loop below does not depend on the reply's own list.
        List<Audio> audios = new ArrayList<>(page.getResponse().getAudios().getItems());
        if (audios.isEmpty()) {
            App.showSnackbar(R.string.audio_list_cleared, 0);
            return;
        }
        String token = App.getAccessToken(fragment.getContext());
        // The counter lives in a one-element array so the anonymous callback can decrement it. For
        // example, with 3 tracks it starts at 3, and the third reply brings it to 0 and shows the
        // snackbar once.
        int[] pending = {audios.size()};
        Callback<audioDelete> deleted = new Callback<audioDelete>() {
            @Override
            public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
                if (--pending[0] == 0) App.showSnackbar(R.string.audio_list_cleared, 0);
            }

            @Override
            public void onFailure(Call<audioDelete> call, Throwable t) {
                // Failed deletions count down too, so the snackbar appears after every request has
                // answered, whether or not each one succeeded.
                if (--pending[0] == 0) App.showSnackbar(R.string.audio_list_cleared, 0);
            }
        };
        for (Audio audio : audios) {
            // Each track is addressed by its owner id and audio id, with the same token and the
            // "5.91" version string.
            App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(), token, "5.91").enqueue(deleted);
        }
    }

    @Override
    public void onFailure(Call<MusicPage> call, Throwable t) {
        App.showSnackbar(R.string.error, 0);
    }
}
