/*
 * Builds a plain-text send intent whose text is the track as "artist - title", wraps it in a
 * system chooser titled with the share string resource, starts it from the controller's activity,
 * then dismisses the bottom sheet the button sits in.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * The mini player sheet's share button: sends "Artist - Title" to an app the user picks.
 */
public class ShareClickListener implements View.OnClickListener {

    public final PlayerViewController controller;
    public final BottomSheetDialog dialog;
    public final Audio audio;

    public ShareClickListener(PlayerViewController controller, BottomSheetDialog dialog, Audio audio) {
        this.controller = controller;
        this.dialog = dialog;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Artist "A" and title "B" give "A - B"; a null part is printed as "null" by
        // String.format.
        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s - %s", audio.getArtist(), audio.getTitle()));
        controller.activity.startActivity(Intent.createChooser(intent, controller.activity.getString(R.string.share)));
        dialog.dismiss();
    }
}
