package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;
import unnamed.ny1;

/**
 * Serializable, so an instance with its lists filled serializes only if Audio, ExtendedPlaylist,
 * UserCatalog, Playlist and Thumb are serializable too.
 */
public class Item implements Serializable {

    /**
     * Every list field starts null, so null and an empty list are separate states that callers
     * must both handle.
     */
    @ly1
    public List<Audio> audios = null;
    @ly1
    public Long count;
    @ny1("extended_playlists")
    public List<ExtendedPlaylist> extendedPlaylists = null;
    /**
     * A String, unlike the Long ids in the other models here.
     */
    @ly1
    public String id;
    @ly1
    public List<UserCatalog> items = null;
    @ny1("next_from")
    public String nextFrom;
    @ly1
    public List<Playlist> playlists = null;
    @ly1
    public String source;
    @ly1
    public String subtitle;
    @ly1
    public List<Thumb> thumbs = null;
    @ly1
    public String title;
    @ly1
    public String type;

    public List<Audio> getAudios() {
        return audios;
    }

    /**
     * Boxed Long that may be null; unboxing it throws.
     */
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
