/*
 * Recycler adapter that turns each catalog item into one of three row views: a playlist card for
 * special audio blocks, an albums view for new-album recommendations, or a generic carousel.
 * getItemViewType picks the type, onCreateViewHolder builds the matching view inside a
 * CarouselHolder, and onBindViewHolder fills it, giving each carousel an inner adapter chosen by
 * the item's type string. Three recycled view pools are shared across rows, so inner lists of the
 * same kind reuse item views between carousels.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Item;
import ru.dralerix.vku.Models.Profile;

public class CarouselAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Item> items;
    public final List<Group> groups;
    public final List<Profile> profiles;

    /**
     * Shared by both "playlists" and "extended_playlists" carousels, while "audios" and
     * "top_audios" share audioPool.
     */
    public RecyclerView.RecycledViewPool playlistPool = new RecyclerView.RecycledViewPool();
    public RecyclerView.RecycledViewPool audioPool = new RecyclerView.RecycledViewPool();
    public RecyclerView.RecycledViewPool itemPool = new RecyclerView.RecycledViewPool();

    public CarouselAdapter(Context context, List<Item> items, List<Group> groups, List<Profile> profiles) {
        this.context = context;
        this.items = items;
        this.groups = groups;
        this.profiles = profiles;

        // Only view type 0 is raised to 200 views per pool; any other view type used by an inner
        // adapter keeps the pool's default limit.
        playlistPool.setMaxRecycledViews(0, 200);
        audioPool.setMaxRecycledViews(0, 200);
        itemPool.setMaxRecycledViews(0, 200);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases match the values from getItemViewType; any other value falls back to a plain
        // carousel.
        switch (viewType) {
            case 1:
                return new CarouselHolder(new PlaylistCardView(context, null, null, false));
            case 2:
                return new CarouselHolder(new AlbumsView(context, null));
            case 0:
            default:
                return new CarouselHolder(new CarouselView(context, null, false));
        }
    }

    // 1: special audio block, 2: new albums block, 0: regular carousel
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        // The special-audio check runs first, so an item that has that type and also the
        // new-albums source becomes a playlist card, not an albums view.
        if ("audios_special".equals(item.getType())) {
            return 1;
        }
        if (items.get(position).getSource().equals("recoms_new_albums")) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarouselHolder carouselHolder = (CarouselHolder) holder;
        // Only the field that matches the holder's view type was set by its constructor; the other
        // two stay null, so each case below touches just its own view.
        Item item = items.get(carouselHolder.getAdapterPosition());

        switch (carouselHolder.getItemViewType()) {
            case 0:
            default:
                carouselHolder.carousel.setTitle(item.getTitle());
                Log.i("CarouselAdapter", "FOUND DATA TYPE: " + item.getType());
                Log.i("CarouselAdapter", "onBindViewHolder: " + item.getSource());

                // The type string picks the inner adapter, the pool shared with rows of the same
                // kind, and the layout: audio lists span multiple lines, playlist and image lists
                // stay on a single line.
                switch (item.getType()) {
                    case "audios":
                        carouselHolder.carousel.setAdapter(new AudioListAdapter(context, item.getAudios(), true));
                        carouselHolder.carousel.setRecycledViewPool(audioPool);
                        carouselHolder.carousel.setSingleLine(false);
                        break;
                    case "playlists":
                        carouselHolder.carousel.setAdapter(new PlaylistAdapter3(context, item.getPlaylists(), groups, profiles));
                        carouselHolder.carousel.setRecycledViewPool(playlistPool);
                        carouselHolder.carousel.setSingleLine(true);
                        break;
                    case "top_audios":
                        carouselHolder.carousel.setAdapter(new AudioListAdapter(context, item.getAudios()));
                        carouselHolder.carousel.setRecycledViewPool(audioPool);
                        carouselHolder.carousel.setSingleLine(false);
                        break;
                    case "extended_playlists":
                        carouselHolder.carousel.setAdapter(new ExtendedPlaylistAdapter(context, item.getExtendedPlaylists(), groups));
                        carouselHolder.carousel.setRecycledViewPool(playlistPool);
                        carouselHolder.carousel.setSingleLine(true);
                        break;
                    case "custom_image_big":
                        carouselHolder.carousel.setAdapter(new UserCatalogAdapter(context, item.getItems()));
                        carouselHolder.carousel.setRecycledViewPool(itemPool);
                        carouselHolder.carousel.setSingleLine(true);
                        break;
                    // An unknown type is only logged; a recycled carousel keeps the adapter from
                    // its earlier binding, yet it still receives this item's data below.
                    default:
                        Log.e("CarouselAdapter", "UNKNOWN DATA TYPE: " + item.getType());
                }
                carouselHolder.carousel.setData(item);

                break;
            case 1:
                // Special audio blocks show the item in a playlist card, with its title and
                // subtitle as the header.
                carouselHolder.playlistCard.setData(item);
                carouselHolder.playlistCard.setHeader(item.getTitle(), item.getSubtitle());
                break;
            case 2:
                carouselHolder.albumsView.setAlbums(item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One constructor per view kind; each sets only its own field, so callers must read the field
     * that matches the holder's view type.
     */
    public class CarouselHolder extends RecyclerView.ViewHolder {

        public CarouselView carousel;
        public PlaylistCardView playlistCard;
        public AlbumsView albumsView;

        public CarouselHolder(CarouselView carousel) {
            super(carousel);
            this.carousel = carousel;
        }

        public CarouselHolder(PlaylistCardView card) {
            super(card);
            this.playlistCard = card;
        }

        public CarouselHolder(AlbumsView albums) {
            super(albums);
            this.albumsView = albums;
        }
    }
}
