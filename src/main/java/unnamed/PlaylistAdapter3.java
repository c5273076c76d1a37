/*
 * Shows playlists as PlaylistCard rows and carries out the actions a user picks for one playlist.
 * A tap opens PlaylistDetailedFragment, and the bottom-sheet handlers open SearchFragment, play,
 * download to the public Downloads folder, cache through ExoDownloadService, clear that cache,
 * follow or delete. playPlaylist, downloadPlaylist and cachePlaylist each fetch the audios with
 * App.vkApi.getPlaylist. When the reply has no audios, they copy the original playlist's ids onto
 * the passed Playlist and call themselves again. Delete and follow hand the sheet to their
 * callbacks, while every other handler dismisses it itself.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import ru.dralerix.vku.Activities.MainActivity;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.PlaylistDetailedFragment;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.GetPlaylist;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MainArtist;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.ExoDownloadService;

public class PlaylistAdapter3 extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so any
     * change to it needs a matching notify call.
     */
    public final List<Playlist> playlists;
    /**
     * Cast to AppCompatActivity for fragment transactions and to Activity for permission requests,
     * so it must be an activity context.
     */
    public final Context context;
    /**
     * groups and profiles are only passed through to each card's bind call.
     */
    public final List<Group> groups;
    public final List<Profile> profiles;

    public PlaylistAdapter3(Context context, List<Playlist> playlists, List<Group> groups, List<Profile> profiles) {
        this.context = context;
        this.playlists = playlists;
        this.groups = groups;
        this.profiles = profiles;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a new PlaylistCard of the same kind, filled in
        // later by onBindViewHolder.
        return new PlaylistViewHolder(new PlaylistCard(context, null, null, false));
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public PlaylistCard rowView;

        public PlaylistViewHolder(PlaylistCard rowView) {
            super(rowView);
            this.rowView = rowView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        PlaylistViewHolder holder = (PlaylistViewHolder) viewHolder;
        // Uses the holder's current adapter position rather than pos. The item found here is
        // captured by both listeners, so a click acts on the playlist bound at that time.
        Playlist item = playlists.get(holder.getAdapterPosition());
        holder.rowView.bind(item, groups, profiles);

        holder.rowView.setOnClickListener(view -> {
            // The detail screen opens when online or when App reports a saved file for this
            // playlist; otherwise only a toast is shown.
            if (App.online || App.playlistFileExists(item)) {
                MainActivity.uncheckAllDockItems();
                FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                // Both animation sets exit with slide_out_left. They differ only in the enter and
                // pop-enter animations: slide_in_right in the alternative set, slide_in_left
                // otherwise.
                if (FragmentNavigator.useAlternativeAnimations()) {
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                }
                Fragment newFragment2 = new PlaylistDetailedFragment();
                Bundle arguments = new Bundle();
                // putSerializable takes a Serializable, so Playlist must stay Serializable for
                // this argument to compile.
                arguments.putSerializable("playlist", item);
                newFragment2.setArguments(arguments);
                ft.replace(R.id.container, newFragment2);
                // Adding the transaction to the back stack lets Back return to this list.
                ft.addToBackStack(null);
                ft.commit();
            } else {
                App.showToast(R.string.error_retreive_playlist, Toast.LENGTH_SHORT);
            }
        });

        holder.rowView.setOnLongClickListener(new PlaylistLongClickListener(this, item));
    }

    /**
     * Requests the playlist with the device ANDROID_ID, the playlist's access key, the device
     * language, the access token and the string 5.91. The reply is handled asynchronously by the
     * callback below.
     */
    public final void playPlaylist(Playlist playlist) {
        App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1, 1, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context), "5.91").enqueue(new Callback<GetPlaylist>() {
            @Override
            public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
                GetPlaylist result = response.body();
                try {
                    // A reply without audios takes the original playlist's access key, owner and
                    // id, stores them on the passed object and repeats the request. Any null along
                    // this chain, including a null body, ends in the catch and its toast.
                    if (result.getResponse() == null || result.getResponse().getAudios() == null) {
                        playlist.setAccessKey(result.getResponse().getPlaylist().getOriginal().getAccessKey());
                        playlist.setOwnerId(result.getResponse().getPlaylist().getOriginal().getOwnerId());
                        playlist.setId(result.getResponse().getPlaylist().getOriginal().getPlaylistId());
                        playPlaylist(playlist);
                    } else {
                        // With the player active, the audios go right after the current track: a
                        // current index of 3 inserts them from index 4. Otherwise playback starts
                        // with them at index 0.
                        if (PlayerState.isActive()) {
                            PlayerState.insertAudios(result.getResponse().getAudios(), PlayerState.getCurrentIndex() + 1);
                        } else {
                            PlayerState.play(result.getResponse().getAudios(), 0, true);
                        }
                    }
                } catch (NullPointerException ex) {
                    App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<GetPlaylist> call, Throwable t) {
                App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Opens SearchFragment with the text of the given view as its query, then closes the sheet
     * after committing.
     */
    public void onQueryClick(TextView query, BottomSheetDialog dialog, View view) {
        FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        if (FragmentNavigator.useAlternativeAnimations()) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
        }
        Fragment newFragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("query", query.getText().toString());
        newFragment.setArguments(arguments);
        ft.replace(R.id.container, newFragment);
        ft.addToBackStack(null);
        ft.commit();
        dialog.dismiss();
    }

    public void onArtistsClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        // More than one main artist shows a second bottom sheet listing each artist. Otherwise the
        // first artist's id opens SearchFragment directly.
        if (playlist.getMainArtists().size() > 1) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialoglayout = li.inflate(R.layout.artist_view_card, null);
            BottomSheetDialog builder = new BottomSheetDialog(context);
            LinearLayout ll = (LinearLayout) dialoglayout.findViewById(R.id.artists_container);
            for (MainArtist i : playlist.getMainArtists()) {
                ArtistItemView c = new ArtistItemView(context, null);
                // Each artist view gets the new sheet, not the dialog that is dismissed at the end
                // of this method.
                c.bind(i, builder);
                ll.addView(c);
            }
            builder.setContentView(dialoglayout);
            // Margins are set only when the layout's params are MarginLayoutParams. The four
            // dimension resources go to left, top, right and bottom in that order, and
            // requestLayout applies them.
            if (dialoglayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) dialoglayout.getLayoutParams();
                Resources rs = context.getResources();
                p.setMargins(rs.getDimensionPixelOffset(2131165267), rs.getDimensionPixelOffset(2131165269), rs.getDimensionPixelOffset(2131165268), rs.getDimensionPixelOffset(2131165265));
                dialoglayout.requestLayout();
            }
            builder.show();

        } else {
            FragmentTransaction ft = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
            if (FragmentNavigator.useAlternativeAnimations()) {
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
            }
            Fragment newFragment = new SearchFragment();
            Bundle arguments = new Bundle();
            arguments.putString("artist_id", playlist.getMainArtists().get(0).getId());

            newFragment.setArguments(arguments);
            ft.replace(R.id.container, newFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        // The original sheet closes in both branches.
        dialog.dismiss();
    }

    public void onCacheClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        // Without storage permission this only requests it, and caching is not started here; the
        // sheet closes either way.
        if (!App.hasStoragePermissions(context)) {
            App.requestStoragePermissions((Activity) context);
        } else {
            cachePlaylist(playlist);
        }
        dialog.dismiss();
    }

    public void onPlayClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        playPlaylist(playlist);
        dialog.dismiss();
    }

    public void onClearCacheClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        if (!App.hasStoragePermissions(context)) {
            App.requestStoragePermissions((Activity) context);
        } else {
            // The cache file path is dataDir/owner_id.json; owner 5 and id 7 give .../5_7.json.
            // The file is read before it is deleted because its audio list drives the per-audio
            // cleanup below.
            String filePath = String.format("%s/%s_%s.json", App.getDataDirectory(), playlist.getOwnerId(), playlist.getId());
            Playlist cachedPlaylist = (Playlist) App.readJsonFile(filePath, Playlist.class);
            App.removePlaylistFromSaved(playlist);
            new File(filePath).delete();
            // Each cached audio is removed from the saved list and from the media cache by its
            // cache key, and its listeners are told. The playlist's own listeners are told last.
            for (Audio a : cachedPlaylist.getAudios()) {
                App.removeAudioFromSaved(a);
                App.getMediaCache(context).removeResource(a.getCacheKey());
                if (a.getAudioCacheListener() != null) {
                    for (AudioCacheListener listener : a.getAudioCacheListener()) {
                        listener.onCacheRemoved();
                    }
                }
            }
            if (playlist.getAudioCacheListener() != null) {
                for (AudioCacheListener listener : playlist.getAudioCacheListener()) {
                    listener.onCacheRemoved();
                }
            }
        }
        dialog.dismiss();
    }

    /**
     * The sheet is handed to RefreshPlaylistCallback together with the adapter and the playlist
     * instead of being dismissed here.
     */
    public void onDeleteClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        App.vkApi.deletePlaylist(playlist.getOwnerId(), playlist.getId(), App.getAccessToken(context), "5.91").enqueue(new RefreshPlaylistCallback(this, dialog, playlist));
    }

    public void onFollowClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        // Like delete, the dialog is passed on to the callback rather than closed here.
        App.vkApi.followPlaylist(playlist.getOwnerId(), playlist.getId(), playlist.getAccessKey(), App.getAccessToken(context), "5.91").enqueue(new FollowPlaylistCallback(this, dialog));
    }

    public void onDownloadClick(Playlist playlist, BottomSheetDialog dialog, View view) {
        // As with caching, without permission only a request is made; the sheet closes either way.
        if (!App.hasStoragePermissions(context)) {
            App.requestStoragePermissions((Activity) context);
        } else {
            downloadPlaylist(playlist);
        }
        dialog.dismiss();
    }

    /**
     * Same fetch and original-playlist retry as playPlaylist; only a reply with audios reaches the
     * download step.
     */
    public final void downloadPlaylist(Playlist playlist) {
        App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1, 1, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context), "5.91").enqueue(new Callback<GetPlaylist>() {
            @Override
            public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
                GetPlaylist result = response.body();
                try {
                    if (result == null || result.getResponse() == null || result.getResponse().getAudios() == null) {
                        playlist.setAccessKey(result.getResponse().getPlaylist().getOriginal().getAccessKey());
                        playlist.setOwnerId(result.getResponse().getPlaylist().getOriginal().getOwnerId());
                        playlist.setId(result.getResponse().getPlaylist().getOriginal().getPlaylistId());
                        downloadPlaylist(playlist);
                    } else {
                        List<Audio> audios = result.getResponse().getAudios();
                        // Permission is checked again inside the reply. If the system download
                        // manager is disabled, its settings are opened and no audio is queued.
                        if (!App.hasStoragePermissions(context)) {
                            App.requestStoragePermissions((Activity) context);
                        } else {
                            if (!App.isDownloadManagerEnabled(context)) {
                                App.openDownloadSettings(context);
                                return;
                            }
                            for (Audio a : audios) {
                                // Audios without a URL are skipped. Each other audio becomes its
                                // own DownloadManager request over Wi-Fi or mobile data, never
                                // while roaming.
                                if (a.getUrl() != null && !a.getUrl().equals("")) {
                                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(a.getUrl()));
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                    request.setAllowedOverRoaming(false);
                                    request.setMimeType(App.getMimeType(a.getUrl()));
                                    request.setTitle(String.format("%s - %s", a.getArtist(), a.getTitle()));
                                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                    // File separators become '_' so the name stays one path
                                    // segment; "AC/DC - Song" becomes "AC_DC - Song".
                                    String fileName = String.format("%s - %s", a.getArtist(), a.getTitle()).replace(File.separatorChar, '_');
                                    String filePath = path + File.separator + fileName + ".mp3";
                                    int maxPathSize = 127;
                                    // shorten the file name so the destination path stays within the limit
                                    if (filePath.length() > maxPathSize) {
                                        // Example: path 30 and name 120 give 30+1+120+4 = 155, so
                                        // the name is cut to 127-30-1-4 = 92, which gives a
                                        // 127-character path.
                                        fileName = fileName.substring(0, maxPathSize - path.length() - 1 - 4);
                                        filePath = path + File.separator + fileName + ".mp3";
                                    }
                                    request.setDestinationUri(Uri.fromFile(new File(filePath)));
                                    // The system shows a notification while the download runs and
                                    // after it completes.
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    dm.enqueue(request);
                                }
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<GetPlaylist> call, Throwable t) {
                App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same fetch and retry as playPlaylist. On success it stores the audios on the playlist and
     * registers the playlist in ExoDownloadService.cachingPlaylists before queuing any download.
     */
    public final void cachePlaylist(Playlist playlist) {
        App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1, 1, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context), "5.91").enqueue(new Callback<GetPlaylist>() {
            @Override
            public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
                GetPlaylist result = response.body();
                try {
                    if (result == null || result.getResponse() == null || result.getResponse().getAudios() == null) {
                        playlist.setAccessKey(result.getResponse().getPlaylist().getOriginal().getAccessKey());
                        playlist.setOwnerId(result.getResponse().getPlaylist().getOriginal().getOwnerId());
                        playlist.setId(result.getResponse().getPlaylist().getOriginal().getPlaylistId());
                        cachePlaylist(playlist);
                    } else {
                        List<Audio> audios = result.getResponse().getAudios();
                        playlist.setAudios(audios);
                        ExoDownloadService.cachingPlaylists.add(playlist);
                        for (Audio a : audios) {
                            // Audios with a null or empty URL are skipped, as in downloadPlaylist.
                            if (a.getUrl() == null || a.getUrl().equals("")) {
                                continue;
                            }
                            // owner_id serves as both the download id and the custom cache key;
                            // owner -12 and id 345 give -12_345.
                            String id = a.getOwnerId() + "_" + a.getId();
                            Uri uri = Uri.parse(a.getUrl());
                            DownloadRequest request = new DownloadRequest.Builder(
                                    id, uri).setCustomCacheKey(id).build();
                            // The audio is recorded in cachingAudios before its request is sent.
                            // The final true asks DownloadService to start in the foreground.
                            ExoDownloadService.cachingAudios.add(a);
                            DownloadService.sendAddDownload(context, ExoDownloadService.class, request, true);
                        }
                    }
                } catch (NullPointerException ex) {
                    App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<GetPlaylist> call, Throwable t) {
                App.showToast("Error while loading playlist", Toast.LENGTH_SHORT);
            }
        });
    }
}
