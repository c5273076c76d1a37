/*
 * Serializable holder shaped like Block, except that items holds SearchQueryArtist entries and a
 * single playlist sits beside the playlists list. Fields carry only @Expose, so Gson reads each
 * under its Java name. That is why next_from keeps snake_case, and any key the payload lacks
 * leaves its field null.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class BlockSearch implements Serializable {

    @Expose
    public List<Audio> audios;

    /**
     * A boxed Long, so an absent count is null, not 0.
     */
    @Expose
    public Long count;

    @Expose
    public String id;

    @Expose
    public List<SearchQueryArtist> items;

    @Expose
    public String next_from;

    /**
     * A single Playlist object read from the key "playlist", kept separate from the "playlists"
     * array; the two fields are filled independently.
     */
    @Expose
    public Playlist playlist;

    @Expose
    public List<Playlist> playlists;

    @Expose
    public String source;

    @Expose
    public String subtitle;

    /**
     * Java serialization of a BlockSearch also needs Audio, SearchQueryArtist, Playlist and Thumb
     * to be Serializable.
     */
    @Expose
    public List<Thumb> thumbs;

    @Expose
    public String title;

    @Expose
    public String type;

    public List<Audio> getAudios() {
        return audios;
    }

    public Long getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public List<SearchQueryArtist> getItems() {
        return items;
    }

    public String getNext_from() {
        return next_from;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<Thumb> getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<SearchQueryArtist> items) {
        this.items = items;
    }

    public void setNext_from(String next_from) {
        this.next_from = next_from;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbs(List<Thumb> thumbs) {
        this.thumbs = thumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
