/*
 * Inflates the large card layout into itself and keeps its cover and two text views. setData
 * stores an Item and loads its first thumb. A tap plays that item's audios from the first track.
 * The click handler reads the item field that setData stores, so taps do nothing until setData has
 * run, and nothing when the item has no audios. When offline, a tap shows a no-internet snackbar
 * instead.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Item;
import ru.dralerix.vku.Models.Thumb;
import ru.dralerix.vku.R;

/**
 * The home screen's special mix card: a cover, a header (title, subtitle); a tap plays the
 * block's tracks.
 */
public class PlaylistCardView extends FrameLayout {
    public final SimpleDraweeView cover;
    public final TextView title;
    public final TextView subtitle;
    /**
     * Holds the card's item, set by setData; while null, taps are ignored.
     */
    public Item item;

    public PlaylistCardView(Context context, AttributeSet attrs, Integer defStyleAttr, boolean shouldAnimateViews) {
        // A null style attribute becomes 0, which tells the View constructor not to look up a
        // default style.
        super(context, attrs, defStyleAttr != null ? defStyleAttr : 0);
        LayoutInflater.from(context).inflate(R.layout.view_playlist_card_large, this, true);
        cover = findViewById(R.id.playlist_card_cover);
        title = findViewById(R.id.playlist_card_title);
        subtitle = findViewById(R.id.playlist_card_subtitle);
        setOnClickListener(v -> {
            if (item == null || item.getAudios() == null || item.getAudios().isEmpty()) return;
            if (!App.online) {
                App.showSnackbar(R.string.error_no_internet, 0);
                return;
            }
            // The loading state is shown before playback is asked for, so the player UI reacts at
            // once; with no player view controller this step is skipped.
            if (App.getPlayerViewController(getContext()) != null) App.getPlayerViewController(getContext()).showLoadingState();
            PlayerState.play(item.getAudios(), 0, true);
        });
        if (shouldAnimateViews) {
            // Starts fully transparent. The fade is posted to the view's message queue, so it
            // begins after the current layout pass instead of inside the constructor.
            setAlpha(0.0f);
            post(() -> animate().alpha(1.0f).setDuration(250L).start());
        }
    }

    public void setData(Item item) {
        this.item = item;
        // Only the first thumb is used, at its 600 size; with a null or empty thumb list, the
        // bundled default art is shown.
        if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
            Thumb thumb = item.getThumbs().get(0);
            cover.setImageURI(thumb.getPhoto600());
        } else {
            cover.setActualImageResource(R.drawable.default_playlist_art);
        }
    }

    public void setHeader(String title, String subtitle) {
        this.title.setText(title);
        this.subtitle.setText(subtitle);
    }
}
