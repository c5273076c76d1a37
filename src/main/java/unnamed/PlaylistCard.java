/*
 * Inflates a playlist card and binds a playlist to it, with an optional fade-in when it is
 * created. bind picks the 600-pixel cover or a default art image and sets the title. For the
 * subtitle it joins the main artists' names or, when there are none, uses the name of the group
 * whose id is the negated owner id. The explicit mark is shown only when the flag is true.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.R;

/**
 * A playlist card in carousels and grids: cover, title and its artists (or the owning group).
 */
public class PlaylistCard extends FrameLayout {
    public final SimpleDraweeView cover;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView explicit;

    public PlaylistCard(Context context, AttributeSet attrs, Integer defStyleAttr, boolean shouldAnimateViews) {
        // A null defStyleAttr is passed as 0, which means no default style attribute.
        super(context, attrs, defStyleAttr != null ? defStyleAttr : 0);
        // Passing true attaches the inflated layout to this card, so the findViewById calls below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.view_playlist_card, this, true);
        cover = findViewById(R.id.playlist_card_cover);
        title = findViewById(R.id.playlist_card_title);
        subtitle = findViewById(R.id.playlist_card_subtitle);
        explicit = findViewById(R.id.playlist_card_explicit);
        if (shouldAnimateViews) {
            setAlpha(0.0f);
            // The fade-in is posted so it starts after the card has been attached, running from
            // alpha 0 to 1 over 250 ms.
            post(() -> animate().alpha(1.0f).setDuration(250L).start());
        }
    }

    public void bind(Playlist playlist, List<Group> groups, List<Profile> profiles) {
        if (playlist.getPhoto() != null && playlist.getPhoto().getPhoto600() != null) {
            cover.setImageURI(playlist.getPhoto().getPhoto600());
        } else {
            // Without a 600-pixel photo the card shows the bundled default art instead.
            cover.setActualImageResource(R.drawable.default_playlist_art);
        }
        title.setText(playlist.getTitle());
        StringBuilder artists = new StringBuilder();
        List<MainArtist> mainArtists = playlist.getMainArtists();
        if (mainArtists != null && !mainArtists.isEmpty()) {
            for (MainArtist artist : mainArtists) {
                // Names are joined with ", ". For example, artists A and B give "A, B".
                if (artists.length() > 0) artists.append(", ");
                artists.append(artist.getName());
            }
        } else if (groups != null && playlist.getOwnerId() != null) {
            // Group ids are positive; a group's playlists carry the negated id as owner.
            for (Group group : groups) {
                // For example, an owner id of -42 matches the group with id 42.
                if (group.getId() == -playlist.getOwnerId()) artists.append(group.getName());
            }
        }
        subtitle.setText(artists.toString());
        // The subtitle is hidden entirely when no artist or group name was found.
        subtitle.setVisibility(artists.length() > 0 ? VISIBLE : GONE);
        // Boolean.TRUE.equals treats a null flag as not explicit.
        explicit.setVisibility(Boolean.TRUE.equals(playlist.getIsExplicit()) ? VISIBLE : GONE);
    }
}
