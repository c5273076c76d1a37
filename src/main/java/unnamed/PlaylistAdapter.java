/*
 * RecyclerView adapter that shows playlists as cards and carries out the actions offered for one
 * playlist. A click opens a detail fragment, and a long click hands the playlist to a listener.
 * The handlers here play, delete, follow, download or cache the playlist, or clear its cache. The
 * play, download and cache flows each fetch the playlist's audio list from the API. When the reply
 * lacks audios, they repoint the Playlist to its original's owner, id and access key and issue the
 * same request again. The playlists list is shared data: clearing a cache removes the entry and
 * notifies the view.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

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
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.GetPlaylist;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.ExoDownloadService;

/**
 * Context must be the hosting AppCompatActivity, because clicks cast it for fragment transactions
 * and permission requests.
 */
public class PlaylistAdapter extends RecyclerView.Adapter {

	public final Context context;

	/**
	 * Backing data for positions and item count. Any removal must be followed by a matching notify
	 * call, as in onClearCacheClick.
	 */
	public final List<Playlist> playlists;

	/**
	 * Groups and profiles are passed whole to every card bind, so a card can look up the
	 * playlist's owner.
	 */
	public final List<Group> groups;

	public final List<Profile> profiles;

	public PlaylistAdapter(Context context,
	                       List<Playlist> playlists,
	                       List<Group> groups,
	                       List<Profile> profiles) {
		this.context = context;
		this.playlists = playlists;
		this.groups = groups;
		this.profiles = profiles;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		PlaylistViewHolder viewHolder;

		// The viewType is ignored; every row is the same kind of card.
		viewHolder = new PlaylistViewHolder(new PlaylistCard(context, null, null, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
		// Reads the holder's current adapter position rather than the bound position argument.
		final Playlist playlist = this.playlists.get(viewHolder.getAdapterPosition());
		viewHolder.card.bind(playlist, groups, profiles);
		viewHolder.card.setOnClickListener(view -> {
			// The detail screen opens only when online or when the playlist was saved locally.
			// Otherwise only a snackbar is shown.
			if (App.online || App.playlistFileExists(playlist)) {
				MainActivity.uncheckAllDockItems();
				FragmentTransaction fragment = ((AppCompatActivity) PlaylistAdapter.this.context).getSupportFragmentManager().beginTransaction();
				// Both branches share the exit animation and differ only in the enter animation
				// used for push and pop.
				if (FragmentNavigator.useAlternativeAnimations()) {
					fragment.setCustomAnimations(R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_enter_anim, R.anim.nav_default_exit_anim);
				} else {
					fragment.setCustomAnimations(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim);
				}
				Fragment fragment2 = new PlaylistDetailedFragment();
				Bundle bundle = new Bundle();
				// The detail fragment receives the playlist serialized under the "playlist" key.
				bundle.putSerializable("playlist", playlist);
				fragment2.setArguments(bundle);
				fragment.replace(R.id.container, fragment2);
				// Adding to the back stack lets Back return to this list.
				fragment.addToBackStack((String) null);
				fragment.commit();
			} else {
				App.showSnackbar(2131755239, 0);
			}
		});
		// A new long-click listener is attached on each bind, holding this adapter and the bound
		// playlist.
		viewHolder.card.setOnLongClickListener(new PlaylistLongClickListener2(this, playlist));
	}

	@Override
	public int getItemCount() {
		return this.playlists.size();
	}

	public void onDeleteClick(final Playlist playlist, BottomSheetDialog dialog, View view) {
		// The dialog goes to the callback together with the playlist instead of being dismissed
		// here, so the callback decides what happens after the reply.
		App.vkApi.deletePlaylist(playlist.getOwnerId(), playlist.getId(), App.getAccessToken(context), "5.91")
				.enqueue(new RefreshPlaylistCallback(this, dialog, playlist));
	}

	public void onDownloadClick(final Playlist playlist, BottomSheetDialog dialog, View view) {
		downloadAudioFiles(playlist);
		dialog.dismiss();
	}

	public void onCacheClick(final Playlist playlist, BottomSheetDialog dialog, View view) {
		downloadOffline(playlist);
		dialog.dismiss();
	}

	public void onClearCacheClick(final Playlist p, BottomSheetDialog dialog, View view) {
		// The path is <data dir>/<owner>_<id>.json, e.g. owner 5, id 7 gives ".../5_7.json". It is
		// read before deletion because its saved audio list drives the cleanup below.
		String filename = String.format("%s/%s_%s.json", App.getDataDirectory(), p.getOwnerId(), p.getId());
		Playlist playlist = (Playlist) App.readJsonFile(filename, Playlist.class);
		App.removePlaylistFromSaved(p);
		File file = new File(filename);
		file.delete();
		// Each saved audio is unmarked as saved, removed from the media cache by its cache key,
		// and its cache listeners are told.
		for (Audio a : playlist.getAudios()) {
			App.removeAudioFromSaved(a);
			App.getMediaCache(context).removeResource(a.getCacheKey());
			if (a.getAudioCacheListener() != null) {
				for (AudioCacheListener l : a.getAudioCacheListener()) {
					l.onCacheRemoved();
				}
			}
		}

		if (p.getAudioCacheListener() != null) {
			for (AudioCacheListener l : p.getAudioCacheListener()) {
				l.onCacheRemoved();
			}
		}
		// The index is taken before removal so notifyItemRemoved names the slot the card occupied.
		int position = playlists.indexOf(p);
		playlists.remove(p);
		notifyItemRemoved(position);
		dialog.dismiss();
	}

	public void onFollowClick(final Playlist p, BottomSheetDialog dialog, View view) {
		// The access key is sent along so playlists shared by others can be followed, and
		// FollowPlaylistCallback receives the dialog.
		App.vkApi.followPlaylist(p.getOwnerId(), p.getId(),
						p.getAccessKey(), App.getAccessToken(context), "5.91")
				.enqueue(new FollowPlaylistCallback(this, dialog));
	}

	public final void playAudios(final Playlist playlist) {
		// The request carries the device's android_id, the default locale's language and the
		// current access token.
		App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1L, 1L,
						Settings.Secure.getString(PlaylistAdapter.this.context.getContentResolver(), "android_id"),
						playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context),
						"5.91")
				.enqueue(new Callback<GetPlaylist>() {
					@Override
					public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
						GetPlaylist r = response.body();
						try {
							if (r.getResponse() != null && r.getResponse().getAudios() != null) {
								// A running player gets the audios inserted right after the
								// current track. Otherwise playback starts from index 0.
								if (PlayerState.isActive()) {
									PlayerState.insertAudios(r.getResponse().getAudios(), PlayerState.getCurrentIndex() + 1);
								} else {
									PlayerState.play(r.getResponse().getAudios(), 0, true);
								}
							} else {
								// The reply lacked audios, so the caller's Playlist object is
								// changed to its original's key, owner and id, and the fetch is
								// repeated.
								playlist.setAccessKey(r.getResponse().getPlaylist().getOriginal().getAccessKey());
								playlist.setOwnerId(r.getResponse().getPlaylist().getOriginal().getOwnerId());
								playlist.setId(r.getResponse().getPlaylist().getOriginal().getPlaylistId());
								playAudios(playlist);
							}
						} catch (NullPointerException e) {
							App.showMessage("Error while loading playlist", 0);
						}
					}

					@Override
					public void onFailure(Call<GetPlaylist> call, Throwable t) {
						App.showMessage("Error while loading playlist", 0);
					}
				});
	}

	public final void downloadOffline(final Playlist playlist) {
		App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1L, 1L,
						Settings.Secure.getString(PlaylistAdapter.this.context.getContentResolver(), "android_id"),
						playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context),
						"5.91")
				.enqueue(new Callback<GetPlaylist>() {
					@Override
					public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
						GetPlaylist r = response.body();
						try {
							// A null body also takes this branch, and calling getResponse on it
							// throws into the catch below.
							if (r == null || r.getResponse() == null || r.getResponse().getAudios() == null) {
								playlist.setAccessKey(r.getResponse().getPlaylist().getOriginal().getAccessKey());
								playlist.setOwnerId(r.getResponse().getPlaylist().getOriginal().getOwnerId());
								playlist.setId(r.getResponse().getPlaylist().getOriginal().getPlaylistId());
								downloadOffline(playlist);
								return;
							}
							List<Audio> audios = r.getResponse().getAudios();
							playlist.setAudios(audios);
							// The playlist and every queued audio are registered in
							// ExoDownloadService's static lists before the requests are sent.
							ExoDownloadService.cachingPlaylists.add(playlist);
							for (Audio audio : audios) {
								// Audios with a null or empty URL are skipped, as in downloadAudioFiles.
								if (audio.getUrl() == null || audio.getUrl().equals("")) {
									continue;
								}
								// The id is "owner_id", e.g. owner 5, audio 9 gives "5_9". It is
								// both the download id and the custom cache key, so cached data is
								// found by that key.
								String id = audio.getOwnerId() + "_" + audio.getId();
								DownloadRequest downloadRequest = new DownloadRequest.Builder(id, Uri.parse(audio.getUrl())).setCustomCacheKey(id).build();
								ExoDownloadService.cachingAudios.add(audio);
								DownloadService.sendAddDownload(PlaylistAdapter.this.context, ExoDownloadService.class, downloadRequest, true);
							}

						} catch (NullPointerException e) {
							App.showMessage("Error while loading playlist", 0);
						}
					}

					@Override
					public void onFailure(Call<GetPlaylist> call, Throwable t) {
						App.showMessage("Error while loading playlist", 0);
					}
				});
	}

	private static String audioFileName(Audio audio) {
		// Builds "Artist - Title" and turns '/', '\\' and NUL into '_', so a name like "AC/DC -
		// Song" becomes "AC_DC - Song" and cannot make subfolders.
		String name = String.format("%s - %s", new Object[]{audio.getArtist(), audio.getTitle()});
		return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
	}

	public void onPlayClick(final Playlist playlist, BottomSheetDialog dialog, View view) {
		playAudios(playlist);
		dialog.dismiss();
	}

	public final void downloadAudioFiles(final Playlist playlist) {
		App.vkApi.getPlaylist(playlist.getOwnerId(), playlist.getId(), 1L, 1L,
						Settings.Secure.getString(PlaylistAdapter.this.context.getContentResolver(), "android_id"),
						playlist.getAccessKey(), Locale.getDefault().getLanguage(), App.getAccessToken(context),
						"5.91")
				.enqueue(new Callback<GetPlaylist>() {
					@Override
					public void onResponse(Call<GetPlaylist> call, Response<GetPlaylist> response) {
						GetPlaylist r = response.body();
						try {
							if (r == null || r.getResponse() == null || r.getResponse().getAudios() == null) {
								playlist.setAccessKey(r.getResponse().getPlaylist().getOriginal().getAccessKey());
								playlist.setOwnerId(r.getResponse().getPlaylist().getOriginal().getOwnerId());
								playlist.setId(r.getResponse().getPlaylist().getOriginal().getPlaylistId());
								downloadAudioFiles(playlist);
								return;
							}
							List<Audio> audios = r.getResponse().getAudios();
							// Missing storage permission triggers a permission request, and a
							// disabled download manager opens its settings. Neither path retries
							// the download afterwards.
							if (App.hasStoragePermissions(PlaylistAdapter.this.context)) {
								if (App.isDownloadManagerEnabled(PlaylistAdapter.this.context)) {
									for (Audio audio : audios) {
										// Only non-empty URLs that are not ".m3u8" playlists are
										// queued. Each ".m3u8" URL instead shows a snackbar whose
										// action stores old_api = true.
										if (audio.getUrl() != null && !audio.getUrl().equals("") && !audio.getUrl().contains(".m3u8")) {
											DownloadManager downloadManager = (DownloadManager) PlaylistAdapter.this.context.getSystemService(Context.DOWNLOAD_SERVICE);
											DownloadManager.Request request = new DownloadManager.Request(Uri.parse(audio.getUrl()));
											request.setAllowedNetworkTypes(3);
											request.setAllowedOverRoaming(false);
											request.setMimeType(App.getMimeType(audio.getUrl()));
											request.setTitle(String.format("%s - %s", new Object[]{audio.getArtist(), audio.getTitle()}));
											// Files go to the public Downloads folder as
											// <name>.mp3.
											String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
											String path = directory + File.separator + audioFileName(audio) + ".mp3";
											// The path is capped at 127 chars. With a 30-char
											// directory the name is cut to 127 - 30 - 1 - 4 = 92
											// chars, giving 30 + 1 + 92 + 4 = 127. The cut is
											// reached only when the name exceeds that length, so
											// substring stays in range.
											if (path.length() > 127) {
												String t = audioFileName(audio).substring(0, 127 - directory.length() - 1 - 4);
												path = directory + File.separator + t + ".mp3";
											}
											request.setDestinationUri(Uri.fromFile(new File(path)));
											request.setNotificationVisibility(1);
											downloadManager.enqueue(request);
										} else if (audio.getUrl() != null && audio.getUrl().contains(".m3u8")) {
											App.showSnackbarWithAction(2131755131, 4000, 2131755132, view -> {
												SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
												preferences.edit().putBoolean("old_api", true).apply();
												App.showSnackbar(2131755133, 0);
											});
										}
									}
								} else {
									App.openDownloadSettings(PlaylistAdapter.this.context);
								}
							} else {
								App.requestStoragePermissions((Activity) PlaylistAdapter.this.context);
							}
						} catch (NullPointerException e) {
							App.showMessage("Error while loading playlist", 0);
						}
					}

					@Override
					public void onFailure(Call<GetPlaylist> call, Throwable t) {
						App.showMessage("Error while loading playlist", 0);
					}
				});
	}

	public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The card is also the holder's item view; binding and click listeners are set on it.
		 */
		public PlaylistCard card;

		public PlaylistViewHolder(PlaylistCard card) {
			super(card);
			this.card = card;
		}
	}
}
