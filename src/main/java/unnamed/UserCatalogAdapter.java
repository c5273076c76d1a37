/*
 * Binds UserCatalog entries to cards inflated from the artist pager layout. Each bind sets the
 * picture (first image or a square placeholder), the title, and badges picked from the meta icon
 * string. Tapping a card builds a FriendAudiosFragment whose "data" argument is the serialized
 * entry and opens it through FragmentNavigator. A null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ru.dralerix.vku.Fragments.FriendAudiosFragment;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

/**
 * Cards of users and groups (picture, name, badges); a tap opens that owner's music.
 */
public class UserCatalogAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<UserCatalog> items;

    public UserCatalogAdapter(Context context, List<UserCatalog> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogHolder(LayoutInflater.from(context).inflate(R.layout.pager_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CatalogHolder holder = (CatalogHolder) viewHolder;
        // The click lambda below captures this entry, so every rebind replaces the listener with
        // one for the row's current entry.
        UserCatalog catalog = items.get(holder.getAdapterPosition());
        // Only the first image is used; a null or empty list sets the placeholder, which also
        // replaces a picture left from a recycled holder.
        if (catalog.getImage() != null && !catalog.getImage().isEmpty()) {
            holder.thumbnail.setImageURI(catalog.getImage().get(0).getUrl());
        } else {
            holder.thumbnail.setActualImageResource(R.drawable.placeholder_square);
        }
        holder.title.setText(catalog.getTitle());
        // Recycled holders keep their old badges until cleared.
        holder.badges.removeAllViews();
        String icon = catalog.getMeta() != null ? catalog.getMeta().getIcon() : null;
        // Matched by substring, so an icon string containing both words gets both badges, the
        // verified one first.
        if (icon != null && icon.contains("verified")) {
            holder.badges.addView(new VerifiedBadgeView(context, VerifiedBadgeView.BadgeType.VERIFIED));
        }
        if (icon != null && icon.contains("trending")) {
            holder.badges.addView(new VerifiedBadgeView(context, VerifiedBadgeView.BadgeType.PROMETHEUS));
        }
        holder.card.setOnClickListener(v -> {
            FriendAudiosFragment fragment = new FriendAudiosFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", catalog);
            fragment.setArguments(bundle);
            FragmentNavigator.openFragment(context, fragment);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up the card's views by id once per inflated row.
     */
    public class CatalogHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final SimpleDraweeView thumbnail;
        public final View card;
        public final LinearLayout badges;

        public CatalogHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            card = itemView.findViewById(R.id.card);
            badges = itemView.findViewById(R.id.badge_container);
        }
    }
}
