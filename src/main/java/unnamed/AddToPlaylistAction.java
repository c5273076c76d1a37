package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.Collections;

import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * Track menu row "add to playlist": appends the track to the end of the player's playlist, or
 * starts a playlist with it when nothing is loaded.
 */
public class AddToPlaylistAction {

    public void execute(Audio audio, Context context) {
        if (PlayerState.isActive()) {
            PlayerState.insertAudio(audio, PlayerState.getPlaylist().size());
        } else {
            PlayerState.play(Collections.singletonList(audio), 0, true);
        }
        Toast.makeText(context, R.string.added_to_playlist, Toast.LENGTH_SHORT).show();
    }
}
