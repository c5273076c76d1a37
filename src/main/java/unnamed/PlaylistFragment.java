/*
 * Shows the player's queue in a RecyclerView, marks the current track and sends drags and swipes
 * to the player service. The audios list is the adapter's data, and its positions are passed
 * straight to the service. For that to work it must keep the same order as the service's queue: a
 * drag changes the service first, then this list. setQueue replaces the list's contents, and
 * onPlaylistUpdated rebinds every row and scrolls to the current index. Both only touch the view
 * once onViewCreated has attached the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.R;
import ru.dralerix.vku.Services.PlayerServiceReborn;

/**
 * The expanded player's second page: the play queue. A tap plays that track, a drag moves it and
 * a swipe removes it (PlayerServiceReborn.moveAudio / removeAudio).
 */
public class PlaylistFragment extends Fragment {

    /**
     * Copied from PlayerState when the fragment is constructed. Later queue changes show only when
     * setQueue is called.
     */
    public final List<Audio> audios = new ArrayList<>(PlayerState.getPlaylist());
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_playlist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.player_playlist_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new QueueAdapter());
        // Drag directions are up and down; swiping toward either horizontal edge removes a row.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                PlayerServiceReborn service = App.getPlayerService();
                int oldPosition = from.getAdapterPosition();
                int newPosition = to.getAdapterPosition();
                // A row whose position is -1 (not yet laid out or already removed), or a missing
                // service, refuses the move, so the row snaps back.
                if (service == null || oldPosition < 0 || newPosition < 0) {
                    return false;
                }
                // Collections.swap exchanges the two entries. For adjacent rows, such as 2 and 3,
                // that is the same as moving row 2 to 3.
                service.moveAudio(oldPosition, newPosition);
                Collections.swap(audios, oldPosition, newPosition);
                rv.getAdapter().notifyItemMoved(oldPosition, newPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                PlayerServiceReborn service = App.getPlayerService();
                int position = holder.getAdapterPosition();
                if (service != null && position >= 0) {
                    // The service removes the row from audios and from this list's adapter.
                    service.removeAudio(position);
                } else {
                    // The swipe could not be applied, so a full rebind brings the swiped-away row
                    // back into view.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }).attachToRecyclerView(recyclerView);
        // Gives the freshly attached list its first highlight and scroll.
        onPlaylistUpdated();
    }

    /**
     * Replaces the shown queue.
     */
    public void setQueue(List<Audio> queue) {
        // Filled in place because the field is final and the adapter reads this same list object.
        audios.clear();
        audios.addAll(queue);
        // Before onViewCreated there is no adapter to notify, but the data is still replaced for
        // when the list is built.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        onPlaylistUpdated();
    }

    /**
     * Marks the playing track and brings it into view.
     */
    public void onPlaylistUpdated() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        // Every row is rebound, so both the previously selected row and the new current row update
        // their selected state.
        recyclerView.getAdapter().notifyItemRangeChanged(0, audios.size());
        int index = PlayerState.getCurrentIndex();
        // A current index of -1, or one past the end of this list, skips scrolling.
        if (index >= 0 && index < audios.size()) {
            recyclerView.scrollToPosition(index);
        }
    }

    public class QueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AudioItemView itemView = new AudioItemView(parent.getContext(), null, false);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AudioItemView itemView = (AudioItemView) holder.itemView;
            Audio audio = audios.get(position);
            itemView.setData(audio);
            // The 68-size album thumb is passed only when both the album and its thumb exist;
            // otherwise the row gets no cover.
            if (audio.getAlbum() != null && audio.getAlbum().getThumb() != null) {
                itemView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration().longValue(), audio.getAlbum().getThumb().getPhoto68());
            } else {
                itemView.setInfo(audio.getArtist(), audio.getTitle(), audio.getSubtitle(), audio.getDuration().longValue());
            }
            // Selection follows PlayerState's index only when rows are rebound, which
            // onPlaylistUpdated triggers.
            itemView.setSelected(position == PlayerState.getCurrentIndex());
            itemView.setOnClickListener(v -> {
                // Reads the position at tap time, since drags move rows without rebinding them; -1
                // means the row is being removed.
                int index = holder.getAdapterPosition();
                if (index >= 0) {
                    // Passes a new list, so later edits to audios do not change the list handed to
                    // playback.
                    PlayerState.play(new ArrayList<>(audios), index, true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }
}
