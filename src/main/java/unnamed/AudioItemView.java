/*
 * Inflates view_audio_item and keeps its children in fields. Adapters call setData first, which
 * records the track and shows the cached mark from the current cache state. Then they call a
 * setInfo form for the texts and cover, and then setSelected. Each listener callback posts its
 * change to the view's message queue, so callbacks may be invoked from any thread. The cache
 * callbacks toggle the progress bar and the cached mark.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;

/**
 * One track row: cover, title (with subtitle), artist, duration and a menu button. It follows its
 * track's playing state (highlighted while current) and cache state (progress, cached mark).
 */
public class AudioItemView extends FrameLayout implements AudioPlayingStateListener, AudioCacheListener {
    public final SimpleDraweeView cover;
    public final TextView title;
    public final TextView artist;
    public final TextView duration;
    public final ImageView menu;
    public final ImageView cached;
    public final ProgressBar cacheProgress;
    public Audio audio;
    public boolean halfWidth;

    public AudioItemView(Context context, AttributeSet attrs, boolean halfWidth) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_item, this, true);
        cover = findViewById(R.id.audio_item_cover);
        title = findViewById(R.id.audio_item_title);
        artist = findViewById(R.id.audio_item_artist);
        duration = findViewById(R.id.audio_item_duration);
        menu = findViewById(R.id.audio_item_menu);
        cached = findViewById(R.id.audio_item_cached);
        cacheProgress = findViewById(R.id.audio_item_cache_progress);
        setHalfWidth(halfWidth);
    }

    /**
     * The track this row shows; its cache state is read now.
     */
    public void setData(Audio audio) {
        this.audio = audio;
        // Clears any progress left from a previous track when the row is reused.
        cacheProgress.setVisibility(GONE);
        cached.setVisibility(App.isAudioCached(getContext(), audio) ? VISIBLE : GONE);
    }

    public void setInfo(String artist, String title, String subtitle, long duration, String coverUrl) {
        // The 4-argument form sets the placeholder first, and the URL then replaces it.
        setInfo(artist, title, subtitle, duration);
        cover.setImageURI(coverUrl);
    }

    /**
     * As the 5-argument form, with the placeholder cover.
     */
    public void setInfo(String artist, String title, String subtitle, long duration) {
        // Example: title "Song" with subtitle "Live" shows "Song (Live)", and a null or empty
        // subtitle shows the title alone; below, 185 seconds renders as 3:05.
        this.title.setText(subtitle == null || subtitle.isEmpty() ? title : String.format("%s (%s)", title, subtitle));
        this.artist.setText(artist);
        // Duration is in seconds, shown as m:ss.
        this.duration.setText(String.format(Locale.getDefault(), "%d:%02d", duration / 60, duration % 60));
        cover.setActualImageResource(R.drawable.ic_no_album);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection recolors only the title: the theme accent when selected, the primary text
        // color otherwise.
        title.setTextColor(selected ? App.getThemeColor(getContext(), android.R.attr.colorAccent)
                : App.getThemeColor(getContext(), android.R.attr.textColorPrimary));
    }

    /**
     * Half-width rows fill half the screen, so two columns fit side by side in a carousel.
     */
    public void setHalfWidth(boolean halfWidth) {
        this.halfWidth = halfWidth;
        // Example: on a 1080 px wide screen a half-width row is 540 px wide; otherwise it matches
        // the parent. Each call replaces the layout params.
        int width = halfWidth ? (int) (App.getScreenWidth(getContext()) / 2) : ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMenuOnClickListener(View.OnClickListener listener) {
        menu.setOnClickListener(listener);
    }

    /**
     * Start and pause both keep the row highlighted and only stop clears it, so a paused current
     * track stays marked.
     */
    @Override
    public void onStart() {
        post(() -> setSelected(true));
    }

    @Override
    public void onPause() {
        post(() -> setSelected(true));
    }

    @Override
    public void onStop() {
        post(() -> setSelected(false));
    }

    @Override
    public void onProgress(int progress, int max) {
        // The bar's max is reset on every update, so the sender's progress and max only need to
        // share a unit.
        post(() -> {
            cacheProgress.setVisibility(VISIBLE);
            cacheProgress.setMax(max);
            cacheProgress.setProgress(progress);
        });
    }

    @Override
    public void onCompleted() {
        post(() -> {
            // Completion hides the progress and shows the cached mark without reading the cache
            // again.
            cacheProgress.setVisibility(GONE);
            cached.setVisibility(VISIBLE);
        });
    }

    @Override
    public void onFailed() {
        // A failure only hides the progress; the cached mark keeps its previous state.
        post(() -> cacheProgress.setVisibility(GONE));
    }

    @Override
    public void onCacheRemoved() {
        post(() -> {
            cacheProgress.setVisibility(GONE);
            cached.setVisibility(GONE);
        });
    }
}
