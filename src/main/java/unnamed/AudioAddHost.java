/*
 * Adapter for a music page, fed either from a MusicPage reply or from lists directly.
 * getItemViewType maps positions 0 and 1 to themselves and every later position to 2, and
 * getItemCount adds the two header rows to the track count. Tapping a track starts PlayerState
 * with the whole list at that track's index. The tap also subscribes the row to the track's play
 * and cache events. A successful delete from the bottom sheet removes the track from audios and
 * notifies the matching row. audios and playlists are never null after construction.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.MusicPage;
import ru.dralerix.vku.Models.MusicPageResponse;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.audioDelete;
import ru.dralerix.vku.R;

/**
 * One music page: row 0 is the playlists carousel, row 1 the shuffle button, and every later row
 * a track, so a track's index in audios is its row position minus 2. The row menu deletes a track
 * when the page belongs to the signed-in user (ownerId equals the stored user_id) and adds it to
 * the user's music otherwise.
 */
public class AudioAddHost extends RecyclerView.Adapter {
    public final Context context;
    public final List<Audio> audios;
    public final List<Playlist> playlists;
    public final List<Group> groups;
    public final List<Profile> profiles;
    public final Long ownerId;

    /**
     * A null page, or one without tracks or playlists, shows an empty list.
     */
    public AudioAddHost(Context context, MusicPage page) {
        // Each header part is read through responseOf again rather than kept in a local; groups,
        // profiles and owner id stay null when their section is missing.
        this(context, audiosOf(page), playlistsOf(page),
                responseOf(page) != null && responseOf(page).getPlaylists() != null ? responseOf(page).getPlaylists().getGroups() : null,
                responseOf(page) != null && responseOf(page).getPlaylists() != null ? responseOf(page).getPlaylists().getProfiles() : null,
                responseOf(page) != null && responseOf(page).getOwner() != null ? responseOf(page).getOwner().getId() : null);
    }

    public AudioAddHost(Context context, List<Audio> audios, List<Playlist> playlists, List<Group> groups, List<Profile> profiles, Long ownerId) {
        this.context = context;
        // Null lists become new empty lists so getItemCount and the menu never dereference null;
        // groups and profiles may stay null.
        this.audios = audios != null ? audios : new ArrayList<>();
        this.playlists = playlists != null ? playlists : new ArrayList<>();
        this.groups = groups;
        this.profiles = profiles;
        this.ownerId = ownerId;
    }

    private static MusicPageResponse responseOf(MusicPage page) {
        return page != null ? page.getResponse() : null;
    }

    private static List<Audio> audiosOf(MusicPage page) {
        MusicPageResponse response = responseOf(page);
        return response != null && response.getAudios() != null ? response.getAudios().getItems() : null;
    }

    private static List<Playlist> playlistsOf(MusicPage page) {
        MusicPageResponse response = responseOf(page);
        return response != null && response.getPlaylists() != null ? response.getPlaylists().getItems() : null;
    }

    public boolean isOwnPage() {
        // Compares with the stored user_id, which defaults to -1 when none is saved. ownerId is a
        // Long, and == against the long from getLong unboxes it, so the values are compared, not
        // references.
        return ownerId != null && ownerId == PreferenceManager.getDefaultSharedPreferences(context).getLong("user_id", -1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1, 2 and 3 give types 0, 1, 2 and 2.
        return position < 2 ? position : 2;
    }

    @Override
    public int getItemCount() {
        // With three tracks this is 5: the carousel, the shuffle button, and track rows 2 to 4.
        return audios.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Each holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
            case 0: return new RecyclerView.ViewHolder(new CarouselFavoritesView(context, null, false)) {};
            case 1: return new RecyclerView.ViewHolder(new ShuffleButtonView(context, null)) {};
            default: return new RecyclerView.ViewHolder(new AudioItemView(context, null, false)) {};
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                CarouselFavoritesView carousel = (CarouselFavoritesView) holder.itemView;
                // An empty carousel takes no space.
                boolean empty = playlists.isEmpty();
                carousel.setVisibility(empty ? ViewGroup.GONE : ViewGroup.VISIBLE);
                // A zero-size layout keeps the hidden row from leaving a gap; -1 and -2 are
                // MATCH_PARENT and WRAP_CONTENT.
                carousel.setLayoutParams(empty ? new RecyclerView.LayoutParams(0, 0) : new RecyclerView.LayoutParams(-1, -2));
                carousel.setUID(ownerId);
                // A new PlaylistAdapter3 is built each time this row is bound.
                carousel.setAdapter(new PlaylistAdapter3(context, playlists, groups, profiles));
                return;
            }
            case 1: {
                // The shuffle row hides when there are no tracks. The click checks again because
                // deletes can empty the list after binding.
                holder.itemView.setVisibility(audios.isEmpty() ? ViewGroup.GONE : ViewGroup.VISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    if (audios.isEmpty()) return;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("shuffle", true).apply();
                    // Turns on the stored shuffle preference and starts shuffled playback from a
                    // random track; with 4 tracks, nextInt(4) picks 0 to 3.
                    PlayerState.playShuffled(audios, new Random().nextInt(audios.size()), true);
                });
                return;
            }
            default: {
                AudioItemView view = (AudioItemView) holder.itemView;
                // Track rows are offset by the two header rows, so position 5 shows audios.get(3).
                Audio audio = audios.get(position - 2);
                view.setData(audio);
                if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null) {
                    view.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration(), audio.getAlbum().getThumb().getPhoto68());
                } else {
                    view.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration());
                }
                // Only the track that PlayerState reports as current is highlighted, and only
                // while the player is active.
                view.setSelected(PlayerState.isActive() && audio.equals(PlayerState.getCurrentAudio()));
                view.setOnClickListener(v -> {
                    // Playback needs a connection or a cached copy, plus a non-empty URL; either
                    // failure only shows a snackbar.
                    if (!App.online && !App.isAudioCached(context, audio)) {
                        App.showSnackbar(R.string.no_connection_to_internet, 0);
                    } else if (audio.getUrl() == null || audio.getUrl().isEmpty()) {
                        App.showSnackbar(R.string.unavailable_in_your_country, 0);
                    } else {
                        // The row subscribes to this track's events only when the track is played,
                        // not at bind time.
                        audio.addAudioPlayingStateChanged(view);
                        audio.addAudioCacheListener(view);
                        // The adapter position is read at click time, so a row shifted by an
                        // earlier delete still plays the right index.
                        PlayerState.play(audios, holder.getAdapterPosition() - 2, true);
                    }
                });
                view.setMenuOnClickListener(v -> showMenu(audio));
            }
        }
    }

    /**
     * Play next, and add to my music or delete, in a bottom sheet.
     */
    public void showMenu(Audio audio) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        addItem(menu, R.string.play_next, () -> {
            // While the player is active, the track is inserted right after the current one;
            // otherwise playback starts from this track's place in the page.
            if (PlayerState.isActive()) PlayerState.insertAudio(audio, PlayerState.getCurrentIndex() + 1);
            else PlayerState.play(audios, audios.indexOf(audio), true);
        }, dialog);
        // Delete is offered only online and on the user's own page, add to my music only online on
        // other pages, and offline neither.
        if (App.online && isOwnPage()) {
            addItem(menu, R.string.delete_audio, () -> App.vkApi.deleteAudio(audio.getOwnerId(), audio.getId(),
                    App.getAccessToken(context), "5.91").enqueue(new Callback<audioDelete>() {
                @Override
                public void onResponse(Call<audioDelete> call, Response<audioDelete> response) {
                    // The index is looked up when the reply arrives, because the list may have
                    // changed since the click. A track that is already gone (-1) is left alone.
                    int index = audios.indexOf(audio);
                    if (response.body() == null || response.body().getResponse() == null) {
                        App.showSnackbar(R.string.error, 0);
                        return;
                    }
                    if (index == -1) return;
                    audios.remove(index);
                    // Adding 2 maps the list index back to its row position.
                    notifyItemRemoved(index + 2);
                }

                @Override
                public void onFailure(Call<audioDelete> call, Throwable t) {
                    App.showSnackbar(R.string.error, 0);
                }
            }), dialog);
        } else if (App.online) {
            addItem(menu, R.string.add_to_my_music, () -> App.vkApi.addAudio(audio.getOwnerId(), audio.getId(),
                    App.getAccessToken(context), "5.91").enqueue(new AudioAddCallback(this)), dialog);
        }
        dialog.setContentView(menu);
        dialog.show();
    }

    private void addItem(LinearLayout menu, int text, Runnable action, BottomSheetDialog dialog) {
        // Each menu row is the platform's one-line list item, inflated without attaching so that
        // addView places it.
        TextView item = (TextView) android.view.LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, menu, false);
        item.setText(text);
        item.setOnClickListener(v -> {
            // The action runs before the sheet closes; network actions only enqueue their calls,
            // so replies arrive after dismissal.
            action.run();
            dialog.dismiss();
        });
        menu.addView(item);
    }
}
