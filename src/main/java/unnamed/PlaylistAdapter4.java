/*
 * Recycler adapter for a playlist list whose first row is a fixed entry with a tinted icon and
 * resource text, followed by one row per playlist showing its cover and title. Both row kinds
 * inflate the same layout and differ only in how onBindViewHolder fills it. Every row attaches the
 * same click listener to its click area.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.dralerix.vku.R;
import ru.dralerix.vku.Models.Playlist;

public class PlaylistAdapter4 extends RecyclerView.Adapter {
    public final List<Playlist> playlists;
    public final Context context;
    public View.OnClickListener clickListener;

    public PlaylistAdapter4(Context context, List<Playlist> playlists, View.OnClickListener clickListener) {
        this.context = context;
        this.playlists = playlists;
        this.clickListener = clickListener;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is the same for both view types; only the binding step tells them apart.
        return new PlaylistHolder(LayoutInflater.from(context).inflate(2131492905, parent, false));
    }

    // the first position is the "create playlist" entry
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistHolder h = (PlaylistHolder) holder;
        // Views are looked up on every bind because the holder keeps no references to them.
        SimpleDraweeView cover = h.itemView.findViewById(R.id.cover);
        TextView name = h.itemView.findViewById(R.id.name);
        LinearLayout click = h.itemView.findViewById(R.id.click);

        switch (h.getItemViewType()) {
            case 1:
                cover.setImageResource(2131230888);
                cover.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(2131099707)));
                name.setText(2131755105);
                break;
            case 0:
                // Shifted by one because row 0 is the fixed entry, so row 3 shows
                // playlists.get(2).
                Playlist playlist = playlists.get(position - 1);

                // Falls back to a placeholder drawable when the playlist has no photo or that
                // photo has no 600-size URL.
                if (playlist.getPhoto() != null && playlist.getPhoto().getPhoto600() != null) {
                    cover.setImageURI(playlist.getPhoto().getPhoto600());
                } else {
                    cover.setActualImageResource(2131230992);
                }
                name.setText(playlist.getTitle());
                break;
        }

        // Set on every bind, so a recycled row always carries the current listener.
        click.setOnClickListener(this.clickListener);
    }

    @Override
    public int getItemCount() {
        // Always one more than the playlist count, with only the fixed entry when the list is null
        // or empty; for example 4 playlists give 5 rows.
        return playlists == null || playlists.size() == 0 ? 1 : playlists.size() + 1;
    }

    public class PlaylistHolder extends RecyclerView.ViewHolder {

        public PlaylistHolder(View itemView) {
            super(itemView);
        }
    }
}
