/*
 * Shows a bottom sheet of actions for a playlist on long press. It fills the cover, title and
 * artist text, then hides buttons by ownership, local file state and App.online. Each button is
 * wired to a PlaylistAdapter3 method that receives the playlist, or the artist text, plus the
 * sheet and the clicked view. The margins are set after the content is attached, then the sheet is
 * shown.
 */
package unnamed;

import android.content.Context;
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
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.R;

public class PlaylistLongClickListener implements View.OnLongClickListener {
    public final PlaylistAdapter3 callbacks;
    public final Playlist playlist;

    public PlaylistLongClickListener(PlaylistAdapter3 callbacks, Playlist playlist) {
        this.callbacks = callbacks;
        this.playlist = playlist;
    }

    @Override
    public boolean onLongClick(View view) {
        PlaylistAdapter3 pj = callbacks;
        Playlist p = playlist;
        LayoutInflater inflater = (LayoutInflater) pj.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View view2 = inflater.inflate(R.layout.sheet_playlist, null);
        BottomSheetDialog dialog2 = new BottomSheetDialog(pj.context);

        SimpleDraweeView albumart = view2.findViewById(R.id.sheet_audio_cover);
        TextView title = view2.findViewById(R.id.sheet_audio_title);
        TextView artist = view2.findViewById(R.id.sheet_audio_artist);
        TextView headerTitleView = view2.findViewById(R.id.header_title);
        LinearLayout buttonOpenArtist = view2.findViewById(R.id.button_artist);
        LinearLayout buttonRefresh = view2.findViewById(R.id.button_refresh);
        LinearLayout buttonRemoveOrSync = view2.findViewById(R.id.button_remove_or_sync);
        LinearLayout buttonToDownloads = view2.findViewById(R.id.button_list_to_downloads);
        LinearLayout buttonToCache = view2.findViewById(R.id.button_list_to_cache);
        LinearLayout buttonRemoveDownloads = view2.findViewById(R.id.button_remove_downloads);
        LinearLayout buttonRemoveCache = view2.findViewById(R.id.button_remove_cache);
        // The owner is compared with the stored user_id, which is -1 when absent; an owned
        // playlist hides buttonRefresh and any other hides buttonToDownloads.
        if (p.getOwnerId() != PreferenceManager.getDefaultSharedPreferences(pj.context).getLong("user_id", -1)) {
            buttonToDownloads.setVisibility(View.GONE);
        } else {
            buttonRefresh.setVisibility(View.GONE);
        }

        // The 68 px cover is used when present; otherwise the bundled default art is shown.
        if (p.getPhoto() != null && p.getPhoto().getPhoto68() != null) {
            albumart.setImageURI(p.getPhoto().getPhoto68());
        } else {
            albumart.setImageResource(R.drawable.default_playlist_art);
        }
        title.setText(p.getTitle());
        // Artist text comes from the main artists when the list exists, else from the groups
        // matching the original's owner; with neither, it is cleared.
        if (p.getMainArtists() != null || p.getOriginal() != null) {
            List<MainArtist> artistsList = p.getMainArtists();
            StringBuilder artists = new StringBuilder();
            if (artistsList != null) {
                for (MainArtist a : artistsList) {
                    artists.append(a.getName());
                    // A separator follows an artist only if it is not last and the next one has a
                    // name, so names "A" and "B" give "A, B".
                    if (artistsList.indexOf(a) != artistsList.size() - 1 && artistsList.get(artistsList.indexOf(a)+1).getName() != null) {
                        artists.append(", ");
                    }

                }
            } else if(callbacks.groups != null){
                // The outer condition ensures getOriginal is non-null here, because getMainArtists
                // was null.
                long groupId = p.getOriginal().getOwnerId();
                for(Group group : callbacks.groups){
                    // Matches either sign of the owner id, so the group is found whether the id is
                    // stored as positive or negative.
                    if(group.getId() == groupId || group.getId() == -groupId){
                        artists.append(group.getName());
                    }
                }
            }
            artist.setText(artists.toString());
        } else artist.setText(null);

        // Exactly one of the two remove buttons stays visible, depending on whether the playlist's
        // file exists.
        if (App.playlistFileExists(p)) {
            buttonRemoveDownloads.setVisibility(View.GONE);
        } else {
            buttonRemoveCache.setVisibility(View.GONE);
        }

        // Offline, most network actions are hidden, and remove-or-sync stays only when a local
        // file exists.
        if (!App.online) {
            if (!App.playlistFileExists(p)) {
                buttonRemoveOrSync.setVisibility(View.GONE);
            }
            buttonOpenArtist.setVisibility(View.GONE);
            buttonRefresh.setVisibility(View.GONE);
            buttonToDownloads.setVisibility(View.GONE);
            buttonRemoveDownloads.setVisibility(View.GONE);
            buttonToCache.setVisibility(View.GONE);
        }


        // This reads the artist text set above, so it must run after that block; empty text hides
        // the button.
        if (p.getMainArtists() != null && p.getMainArtists().size() != 0) {
            headerTitleView.setText(R.string.action_open_artist);
            buttonOpenArtist.setOnClickListener(v -> pj.onArtistsClick(p, dialog2, v));
        } else if (!artist.getText().toString().isEmpty()) {
            headerTitleView.setText(R.string.action_search_for_artist);
            buttonOpenArtist.setOnClickListener(v -> pj.onQueryClick(artist, dialog2, v));
        } else {
            buttonOpenArtist.setVisibility(View.GONE);
        }

        buttonRefresh.setOnClickListener(v -> pj.onFollowClick(p, dialog2, v));
        buttonRemoveOrSync.setOnClickListener(v -> pj.onPlayClick(p, dialog2, v));
        buttonToDownloads.setOnClickListener(v -> pj.onDeleteClick(p, dialog2, v));
        buttonToCache.setOnClickListener(v -> pj.onDownloadClick(p, dialog2, v));
        buttonRemoveDownloads.setOnClickListener(v -> pj.onCacheClick(p, dialog2, v));
        buttonRemoveCache.setOnClickListener(v -> pj.onClearCacheClick(p, dialog2, v));

        // A view inflated with a null parent has no layout params until setContentView attaches
        // it, so margins can only be set after that call.
        dialog2.setContentView(view2);
        if (view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            Resources r = pj.context.getResources();
            p2.setMargins(r.getDimensionPixelOffset(R.dimen.local_sheet_track_margin_start), r.getDimensionPixelOffset(R.dimen.local_sheet_margin_top), r.getDimensionPixelOffset(R.dimen.local_sheet_margin_end), r.getDimensionPixelOffset(R.dimen.local_sheet_margin_bottom));
            view2.requestLayout();
        }

        dialog2.show();

        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }
}
