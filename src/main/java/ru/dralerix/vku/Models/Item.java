/*
 * Gson model of one catalog section with several optional content lists (audios, extended
 * playlists, nested UserCatalog items, playlists, thumbs) plus text fields and the next_from
 * value. Only extended_playlists and next_from need @SerializedName; every other key equals its
 * field name. Each list stays null when its key is absent, so which lists are filled depends on
 * the JSON received, and callers must null-check each before use.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serializable, so each element type in its lists must be serializable too whenever that list is
 * non-null.
 */
public class Item implements Serializable {

    @Expose
    public List<Audio> audios = null;
    @Expose
    public Long count;
    @SerializedName("extended_playlists")
    public List<ExtendedPlaylist> extendedPlaylists = null;
    /**
     * Held as a String, unlike the Long ids of the group and friend models.
     */
    @Expose
    public String id;
    @Expose
    public List<UserCatalog> items = null;
    /**
     * Kept exactly as received; null when the reply has no next_from key.
     */
    @SerializedName("next_from")
    public String nextFrom;
    @Expose
    public List<Playlist> playlists = null;
    @Expose
    public String source;
    @Expose
    public String subtitle;
    @Expose
    public List<Thumb> thumbs = null;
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

    public List<ExtendedPlaylist> getExtendedPlaylists() {
        return extendedPlaylists;
    }

    public String getId() {
        return id;
    }

    public List<UserCatalog> getItems() {
        return items;
    }

    public String getNextFrom() {
        return nextFrom;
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

    public void setExtendedPlaylists(List<ExtendedPlaylist> extendedPlaylists) {
        this.extendedPlaylists = extendedPlaylists;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<UserCatalog> items) {
        this.items = items;
    }

    public void setNextFrom(String nextFrom) {
        this.nextFrom = nextFrom;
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
