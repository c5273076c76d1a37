/*
 * Shows search result pages as cards with a thumbnail, a title and badges, and opens the matching
 * screen when a card is tapped. onBindViewHolder fills each recycled view from the page at the
 * holder's position. Group and user pages start an API lookup whose result goes to GroupCallback
 * or UserCallback, while artist pages open a SearchFragment directly. The artist case needs the
 * context to be an AppCompatActivity, because the fragment transaction is taken from it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.Locale;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Fragments.SearchFragment;
import ru.dralerix.vku.Models.Image;
import ru.dralerix.vku.Models.SearchArtistPage;
import ru.dralerix.vku.Models.UserCatalog;
import ru.dralerix.vku.R;

public class SearchArtistsAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<SearchArtistPage> pages;

    public SearchArtistsAdapter(Context context, List<SearchArtistPage> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        View view = holder.itemView;
        // Reads the page at the holder's adapter position rather than at the position argument.
        SearchArtistPage page = this.pages.get(holder.getAdapterPosition());
        TextView title = (TextView) view.findViewById(R.id.title);
        SimpleDraweeView thumbnail = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
        FrameLayout card = (MaterialCardView) view.findViewById(R.id.card);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.badge_container);
        try {
            // The first image's URL becomes the thumbnail. A null image list, a null entry or an
            // empty list throws, and the catch falls back to the square placeholder.
            thumbnail.setImageURI(((Image) page.getImage().get(0)).getUrl());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            thumbnail.setActualImageResource(R.drawable.placeholder_square);
        }
        // Views are recycled, so old badges are removed before new ones are added; without this,
        // badges would pile up across binds.
        layout.removeAllViews();
        // Badges are chosen by substring of the meta icon. An icon that names both verified and
        // trending gets both badges, in that order.
        if (page.getMeta() != null && page.getMeta().getIcon().contains("verified")) {
            layout.addView(new VerifiedBadgeView(context,
                    VerifiedBadgeView.BadgeType.VERIFIED));
        }
        if (page.getMeta() != null && page.getMeta().getIcon().contains("trending")) {
            layout.addView(new VerifiedBadgeView(context,
                    VerifiedBadgeView.BadgeType.PROMETHEUS));
        }
        title.setText(page.getTitle());
        // The listener captures this bind's page; binding the view again replaces it with a
        // listener for the new page.
        card.setOnClickListener(view1 -> {
            UserCatalog catalog = new UserCatalog();
            // Content types other than group, user and artist do nothing.
            // A page without meta does nothing either.
            if (page.getMeta() == null) {
                return;
            }
            switch (page.getMeta().getContentType()) {
                case "group":
                    // The id is the last URL path segment: a URL ending in /club42 gives club42.
                    // With no slash, lastIndexOf returns -1 and the whole URL is used.
                    App.vkApi.getGroupsById(page.getUrl().substring(page.getUrl().lastIndexOf("/") + 1), "verified", App.getAccessToken(this.context),
                            Locale.getDefault().getLanguage(), "5.91").enqueue(new GroupCallback(this, catalog, page));
                    break;
                case "user":
                    // Users are fetched with photo and verified fields in the nominative case. The
                    // callback receives the same empty catalog and the page.
                    App.vkApi.getUsers(page.getUrl().substring(page.getUrl().lastIndexOf("/") + 1), "photo_200,verified",
                            "nom", Locale.getDefault().getLanguage(), App.getAccessToken(this.context), "5.91").enqueue(new UserCallback(this, catalog, page));
                    break;
                case "artist":
                    String id = page.getUrl().substring(page.getUrl().lastIndexOf("/") + 1);
                    // Casts the context to AppCompatActivity to reach its fragment manager; any
                    // other context throws ClassCastException here.
                    FragmentTransaction transaction = ((AppCompatActivity) this.context).getSupportFragmentManager().beginTransaction();
                    // The enter animation depends on the animation setting; exit animations are the same
                    // either way.
                    if (FragmentNavigator.useAlternativeAnimations()) {
                        transaction.setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                    } else {
                        transaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
                    }
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("artist_id", id);
                    fragment.setArguments(bundle);
                    // Replaces the container's content and adds the step to the back stack, so
                    // Back returns to the previous screen.
                    transaction.replace(R.id.container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.pages.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the pager_artist layout; viewType is not consulted.
        return new ArtistViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pager_artist, parent, false));
    }
}
