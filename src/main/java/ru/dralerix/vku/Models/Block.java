/*
 * Serializable holder for a block that can carry audios, playlists, thumbs and UserCatalog items
 * side by side. It also holds the strings id, type, title, subtitle, source and next_from, plus a
 * count. Fields carry only @Expose, so Gson reads each under its Java name, which is why next_from
 * keeps snake_case.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class Block implements Serializable {

    /**
     * Getters return the stored list itself, so a caller's changes to it show up in this Block; a
     * list the payload omits stays null.
     */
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
    public List<UserCatalog> items;

    @Expose
    public String next_from;

    @Expose
    public List<Playlist> playlists;

    @Expose
    public String source;

    @Expose
    public String subtitle;

    /**
     * Java serialization of a Block also needs Audio, UserCatalog, Playlist and Thumb to be
     * Serializable.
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

    public List<UserCatalog> getItems() {
        return items;
    }

    public String getNext_from() {
        return next_from;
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

    public void setItems(List<UserCatalog> items) {
        this.items = items;
    }

    public void setNext_from(String next_from) {
        this.next_from = next_from;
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
