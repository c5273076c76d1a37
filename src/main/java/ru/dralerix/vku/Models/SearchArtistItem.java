package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * One section of an artist's catalog. type tells which of the lists is filled: "artist" (artist),
 * "audios" and "audios_list" (audios), "single_playlist" (playlist), "playlists" (playlists),
 * "custom_image_small" and "custom_image_big" (items). id is the block id for the full list.
 */
public class SearchArtistItem implements Serializable {

    @Expose
    public Artist artist;

    @Expose
    public List<Audio> audios;

    @Expose
    public Boolean blur;

    @Expose
    public String id;

    @Expose
    public List<SearchArtistPage> items;

    @Expose
    public Playlist playlist;

    @Expose
    public List<Playlist> playlists;

    @Expose
    public String title;

    @Expose
    public String type;

    public Artist getArtist() {
        return artist;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    /**
     * A missing flag reads as false.
     */
    public Boolean getBlur() {
        return blur != null ? blur : false;
    }

    public String getId() {
        return id;
    }

    public List<SearchArtistPage> getItems() {
        return items;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
