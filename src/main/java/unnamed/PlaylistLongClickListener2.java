/*
 * Long-press handler for a playlist row that opens a bottom-sheet action dialog built from the
 * playlist and the owning PlaylistAdapter. It reads the adapter's context and groups, then sets
 * each action's visibility from ownership, file presence and the App online flag. Every action tap
 * is routed back to a PlaylistAdapter method together with the playlist and the dialog. The dialog
 * is rebuilt on each long press.
 */
package unnamed;

import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;


import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;

public class PlaylistLongClickListener2 implements View.OnLongClickListener {

    public final Playlist playlist;

    /**
     * Supplies the context and groups and receives every action callback.
     */
    public final PlaylistAdapter owner;

    public PlaylistLongClickListener2(PlaylistAdapter adapter, Playlist playlist) {
        this.owner = adapter;
        this.playlist = playlist;
    }

    @Override
    public boolean onLongClick(View view) {
        PlaylistAdapter adapter = owner;
        final Playlist playlist = this.playlist;

        View inflate = ((LayoutInflater) adapter.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_playlist, null);
        BottomSheetDialog dialog = new BottomSheetDialog(adapter.context);
        SimpleDraweeView cover = inflate.findViewById(R.id.dialog_cover);
        TextView title = inflate.findViewById(R.id.dialog_title);
        TextView subtitle = inflate.findViewById(R.id.dialog_subtitle);
        LinearLayout goToArtist = inflate.findViewById(R.id.artistLinkContainer);
        LinearLayout addToLibrary = inflate.findViewById(R.id.add_to_audio);
        LinearLayout playNow = inflate.findViewById(R.id.play_audio_now);
        // The playlist layout reuses the track dialog's ids. Here "delete_audio" triggers
        // onDeleteClick and "add_to_audio" triggers onFollowClick.
        LinearLayout updateAction = inflate.findViewById(R.id.delete_audio);
        LinearLayout cacheAction = inflate.findViewById(R.id.cache_audio);
        LinearLayout downloadAction = inflate.findViewById(2131296475);
        LinearLayout deleteAction = inflate.findViewById(R.id.delete_cache_container);
        goToArtist.setVisibility(View.GONE);
        // Ownership compares the playlist owner id with the stored "user_id" (default -1): owned
        // playlists hide the delete action, and others hide follow.
        if (playlist.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("user_id", -1L)) {
            updateAction.setVisibility(View.GONE);
        } else {
            addToLibrary.setVisibility(View.GONE);
        }
        // A missing photo and a null getPhoto68 value both fall back to the placeholder cover.
        if (playlist.getPhoto() == null || playlist.getPhoto().getPhoto68() == null) {
            cover.setImageResource(R.drawable.ic_no_album);
        } else {
            cover.setImageURI(playlist.getPhoto().getPhoto68());
        }
        title.setText(playlist.getTitle());
        // The subtitle joins the main artists' names when they exist. Otherwise it uses the names
        // of adapter groups that match the original's owner id.
        if (playlist.getMainArtists() != null || playlist.getOriginal() != null) {
            List<MainArtist> artists = playlist.getMainArtists();
            StringBuilder subtitleText = new StringBuilder();
            if (artists != null) {
                for (MainArtist artist : artists) {
                    subtitleText.append(artist.getName());
                    // A separator is added only when a next artist exists and has a non-null name,
                    // so names A, B, C give "A, B, C". indexOf locates the artist by equality, so
                    // the first equal entry decides the position.
                    if (artists.indexOf(artist) != artists.size() - 1 && artists.get(artists.indexOf(artist) + 1).getName() != null) {
                        subtitleText.append(", ");
                    }
                }
            } else if (adapter.groups != null) {
                // Reached only with null artists, so by the condition above the original is
                // non-null here.
                long ownerId = playlist.getOriginal().getOwnerId();
                for (Group group : adapter.groups) {
                    // A group matches on its id or its negation, so owner id -42 matches group 42.
                    // Names of several matches are concatenated without a separator.
                    if (group.getId() == ownerId || group.getId() == (-ownerId)) {
                        subtitleText.append(group.getName());
                    }
                }
            }
            subtitle.setText(subtitleText.toString());
        } else {
            // With no main artists and no original the subtitle is cleared.
            subtitle.setText(null);
        }
        // One of cache and clear-cache stays visible, depending on whether the playlist's file
        // exists.
        if (App.playlistFileExists(playlist)) {
            cacheAction.setVisibility(View.GONE);
        } else {
            deleteAction.setVisibility(View.GONE);
        }

        // Offline, play-now and clear-cache remain only when the playlist's file exists; otherwise
        // no action row is left.
        if (!App.online) {
            if (!App.playlistFileExists(playlist)) {
                playNow.setVisibility(View.GONE);
            }
            goToArtist.setVisibility(View.GONE);
            addToLibrary.setVisibility(View.GONE);
            updateAction.setVisibility(View.GONE);
            cacheAction.setVisibility(View.GONE);
            downloadAction.setVisibility(View.GONE);
        } else {
            downloadAction.setVisibility(View.GONE);
        }

        // Each action passes the playlist, the dialog and the tapped view to the adapter, and this
        // listener never dismisses the dialog itself.
        goToArtist.setOnClickListener(new PlaylistArtistClickListener(adapter, dialog));
        addToLibrary.setOnClickListener(v -> adapter.onFollowClick(playlist, dialog, v));
        playNow.setOnClickListener(v -> adapter.onPlayClick(playlist, dialog, v));
        updateAction.setOnClickListener(v -> adapter.onDeleteClick(playlist, dialog, v));
        downloadAction.setOnClickListener(v -> adapter.onDownloadClick(playlist, dialog, v));
        cacheAction.setOnClickListener(v -> adapter.onCacheClick(playlist, dialog, v));
        deleteAction.setOnClickListener(v -> adapter.onClearCacheClick(playlist, dialog, v));
        dialog.setContentView(inflate);
        // Margins are applied after setContentView, once the inflated view has layout params from
        // the dialog's container.
        if (inflate.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            Resources resources = adapter.context.getResources();
            layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_left), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_top), resources.getDimensionPixelOffset(R.dimen.dialog_side_marginright), resources.getDimensionPixelOffset(R.dimen.dialog_side_margin_botton));
            inflate.requestLayout();
        }
        dialog.show();
        // Returning true consumes the long press, so no click follows from it.
        return true;
    }
}
