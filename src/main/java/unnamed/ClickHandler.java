/*
 * On a click, reads the current track from PlayerState and, when there is one, copies "artist -
 * title" as plain text labelled "audio" through the controller activity's clipboard service; with
 * no track it does nothing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import ru.dralerix.vku.Models.Audio;

/**
 * The mini player sheet's copy button: puts "Artist - Title" of the current track on the
 * clipboard.
 */
public class ClickHandler implements View.OnClickListener {

    public final PlayerViewController controller;

    public ClickHandler(PlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Audio audio = PlayerState.getCurrentAudio();
        if (audio == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) controller.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("audio", String.format("%s - %s", audio.getArtist(), audio.getTitle())));
    }
}
