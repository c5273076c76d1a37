/*
 * RecyclerView adapter for an artist search page built from typed sections. The constructor copies
 * the sections and takes out the first "audios_list" section, keeping its audios in the audios
 * field, so that section is neither counted nor shown. Each remaining section's type string maps
 * to a view type. Type 0 gets an inflated artist header, types 1 to 5 get a SearchCarouselView,
 * and unknown types get a bare TextView. Binding reads the section again by adapter position and
 * fills whichever holder field its constructor set.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;


import java.util.ArrayList;
import java.util.List;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.Audio;
import ru.dralerix.vku.Models.Group;
import ru.dralerix.vku.Models.Playlist;
import ru.dralerix.vku.Models.Profile;
import ru.dralerix.vku.Models.SearchArtistItem;
import ru.dralerix.vku.Models.SearchArtistPage;
import ru.dralerix.vku.R;

public class SearchArtistAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<SearchArtistItem> songQueryItems;
    public final List<Group> groups;
    public final List<Profile> profiles;
    /**
     * Holds the audios of the removed "audios_list" section, or an empty list when there was none.
     */
    public List<Audio> audios;

    public SearchArtistAdapter(Context context, List<SearchArtistItem> items, List<Group> groups, List<Profile> profiles) {
        this.audios = new ArrayList<>();
        this.context = context;
        // The sections are copied into a new list, so the removal below does not change the
        // caller's list.
        this.songQueryItems = new ArrayList<>(items);
        this.groups = groups;
        this.profiles = profiles;
        // the "audios_list" section is taken out of the list of sections
        SearchArtistItem itemToRemove = null;
        // Only the first "audios_list" section is removed. Any later one stays in the list and
        // maps to view type -1.
        for (SearchArtistItem searchItem : songQueryItems) {
            if (searchItem.getType().equals("audios_list")) {
                itemToRemove = searchItem;
                break;
            }
        }
        if (itemToRemove != null) {
            audios = itemToRemove.getAudios();
            songQueryItems.remove(itemToRemove);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        // A section whose type is null makes this string switch throw NullPointerException.
        switch (songQueryItems.get(position).getType()) {
            case "artist": {
                itemType = 0;
                break;
            }
            case "audios": {
                itemType = 1;
                break;
            }
            case "single_playlist": {
                itemType = 2;
                break;
            }
            case "playlists": {
                itemType = 3;
                break;
            }
            case "custom_image_small": {
                itemType = 4;
                break;
            }
            case "custom_image_big": {
                itemType = 5;
                break;
            }
            default: {
                itemType = -1;
            }
        }
        // The second mapping swaps two codes: "single_playlist" becomes view type 3 and
        // "playlists" becomes 2. So bind case 2 shows a playlist list and case 3 shows a single
        // playlist, while all other codes pass through unchanged.
        switch (itemType) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return -1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View heroView;
        switch (viewType) {
            case 0: {
                // The header is inflated against the parent for its layout params but is not
                // attached, because RecyclerView attaches it.
                heroView = LayoutInflater.from(context).inflate(R.layout.item_artist_header, parent, false);
                // heroView is declared as View, so the View constructor runs and only rootView is
                // set. The carousel and TextView cases pick their own constructors by static type,
                // which leaves rootView null for them.
                return new ItemViewHolder(heroView);
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // Types 1 to 5 share one carousel view, and what differs between them is filled in
                // at bind time.
                SearchCarouselView view = new SearchCarouselView(context, null, false);
                return new ItemViewHolder(view);
            }
            default: {
                // Unknown types get a TextView so that case -1 of the bind step can write the type
                // into it.
                TextView view = new TextView(context);
                return new ItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The section read here is the one at the holder's adapter position, and the holder's view
        // type decides which holder field is used below.
        SearchArtistItem item = songQueryItems.get(viewHolder.getAdapterPosition());
        switch (viewHolder.getItemViewType()) {
            case 0: {
                SimpleDraweeView finalView = viewHolder.rootView.findViewById(R.id.layout_artist);
                ImageButton shuffleButton = viewHolder.rootView.findViewById(R.id.shuffle);
                TextView textView = viewHolder.rootView.findViewById(R.id.text);
                if(item.getArtist().getPhoto() != null && !item.getArtist().getPhoto().isEmpty()) {
                    ImageRequestBuilder builder;
                    try {
                        // Prefers the third photo size and falls back to the first when fewer than
                        // three exist. An empty photo list shows no photo.
                        builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getArtist().getPhoto().get(2).getUrl()));
                    } catch (IndexOutOfBoundsException e) {
                        builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getArtist().getPhoto().get(0).getUrl()));
                    }
                    ImageRequest request;
                    // Album-cover artists and sections flagged for blur get an
                    // IterativeBoxBlurPostProcessor with radius 10 before the request is built.
                    if(item.getArtist().getIsAlbumCover() || item.getBlur()) {
                        builder.setPostprocessor(new IterativeBoxBlurPostProcessor(10));
                        request = builder.build();
                    } else {
                        request = builder.build();
                    }
                    PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder();
                    b.setImageRequest(request);
                    // Passing the old controller lets Fresco reuse it when a recycled header is
                    // bound again.
                    b.setOldController(finalView.getController());
                    finalView.setController(b.build());
                }
                // Shuffle plays only when the app is online and the section has audios. If either
                // condition fails, the offline message is shown, even when only the audios are
                // missing.
                shuffleButton.setOnClickListener(view -> {
                    if (App.online && item.getAudios() != null) {
                        // The player controller is asked for twice, and the loading state is shown
                        // only when one is returned.
                        if(App.getPlayerViewController(context) != null) {
                            App.getPlayerViewController(context).showLoadingState();
                        }
                        // Playback starts at index 0 of the section's audio list.
                        PlayerState.play(item.getAudios(), 0, true);
                    } else {
                        App.showSnackbar(R.string.offline_mode, 0);
                    }
                });
                textView.setText(item.getArtist().getName());
                break;
            }
            case 1: {
                List<Audio> audios = item.getAudios();
                // An empty or missing list hides the carousel, yet the title, adapter and data are
                // still set. Because holders are reused, every case here sets visibility in both
                // directions.
                if(audios == null || audios.size() == 0) {
                    viewHolder.listView.setVisibility(View.GONE);
                } else {
                    viewHolder.listView.setVisibility(View.VISIBLE);
                }
                viewHolder.listView.setTitle(item.getTitle());
                // Audio sections wrap onto several lines, while playlist and big-image sections
                // use setSingleLine(true).
                AudioListAdapter adapter = new AudioListAdapter(context, audios, true);
                viewHolder.listView.setAdapter(adapter);
                viewHolder.listView.setData(item);
                viewHolder.listView.setSingleLine(false);
                break;
            }
            case 2: {
                List<Playlist> playlists = item.getPlaylists();
                if(playlists == null || playlists.size() == 0) {
                    viewHolder.listView.setVisibility(View.GONE);
                } else {
                    viewHolder.listView.setVisibility(View.VISIBLE);
                }
                viewHolder.listView.setTitle(item.getTitle());
                PlaylistAdapter3 adapter = new PlaylistAdapter3(context, playlists, groups, profiles);
                viewHolder.listView.setAdapter(adapter);
                viewHolder.listView.setData(item);
                viewHolder.listView.setSingleLine(true);
                break;
            }
            case 3: {
                // The section's one playlist is wrapped in a one-element list so PlaylistAdapter3
                // can show it the same way as a playlist section.
                List<Playlist> playlists = new ArrayList<>();
                playlists.add(item.getPlaylist());
                if(playlists.size() == 0) {
                    viewHolder.listView.setVisibility(View.GONE);
                } else {
                    viewHolder.listView.setVisibility(View.VISIBLE);
                }
                viewHolder.listView.setTitle(item.getTitle());
                PlaylistAdapter3 adapter = new PlaylistAdapter3(context, playlists, groups, profiles);
                viewHolder.listView.setAdapter(adapter);
                viewHolder.listView.setData(item);
                viewHolder.listView.setSingleLine(true);
                break;
            }
            case 4: {
                List<SearchArtistPage> pages = item.getItems();
                if(pages == null || pages.size() == 0) {
                    viewHolder.listView.setVisibility(View.GONE);
                } else {
                    viewHolder.listView.setVisibility(View.VISIBLE);
                }
                viewHolder.listView.setTitle(item.getTitle());
                // Small custom-image sections show their pages through SearchArtistsAdapter across
                // several lines. The big variant below differs only in setSingleLine(true).
                SearchArtistsAdapter adapter = new SearchArtistsAdapter(context, pages);
                viewHolder.listView.setAdapter(adapter);
                viewHolder.listView.setData(item);
                viewHolder.listView.setSingleLine(false);
                break;
            }
            case 5: {
                List<SearchArtistPage> pages = item.getItems();
                if(pages == null || pages.size() == 0) {
                    viewHolder.listView.setVisibility(View.GONE);
                } else {
                    viewHolder.listView.setVisibility(View.VISIBLE);
                }
                viewHolder.listView.setTitle(item.getTitle());
                SearchArtistsAdapter adapter = new SearchArtistsAdapter(context, pages);
                viewHolder.listView.setAdapter(adapter);
                viewHolder.listView.setData(item);
                viewHolder.listView.setSingleLine(true);
                break;
            }
            case -1: {
                // Only holders built from a TextView reach this case, so titleView is set here.
                viewHolder.titleView.setText("UNKNOWN TYPE: " + item.getType() + ", REPORT TO DEVELOPER NOW");
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count excludes the removed "audios_list" section.
        return songQueryItems.size();
    }

    /**
     * Each constructor sets exactly one of the three view fields, chosen by the static type of its
     * argument, and the other two stay null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SearchCarouselView listView;
        public View rootView;

        public ItemViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }

        public ItemViewHolder(SearchCarouselView rootView) {
            super(rootView);
            this.listView = rootView;
        }

        public ItemViewHolder(TextView itemView) {
            super(itemView);
            this.titleView = itemView;
        }
    }
}
