/*
 * Holds a playlist or album read from API replies. Identity rests only on id and ownerId, and
 * equals and hashCode use the same pair. The listener list is kept out of serialization, and its
 * getter rebuilds it whenever it comes back null.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AudioCacheListener;

/**
 * A playlist or album. Two playlists are equal when their id and owner id match. audios is only
 * filled once the playlist's tracks have been loaded; the listener list is transient.
 */
public class Playlist implements Serializable {

    @SerializedName("access_key")
    public String accessKey;

    @Expose
    public List<Audio> audios;

    @Expose
    public Long id;

    @SerializedName("is_explicit")
    public Boolean isExplicit;

    @SerializedName("main_artists")
    public List<MainArtist> mainArtists;

    @Expose
    public Original original;

    @SerializedName("owner_id")
    public Long ownerId;

    @Expose
    public Thumb photo;

    @Expose
    public String title;

    @Expose
    public Long year;

    /**
     * Transient fields are skipped by both Java serialization and Gson, so after reading, this
     * list is null until the getter replaces it.
     */
    public transient List<AudioCacheListener> audioCacheListener = new ArrayList<>();

    @Override
    public boolean equals(Object playlistObject) {
        if (playlistObject instanceof Playlist) {
            Playlist playlist = (Playlist) playlistObject;
            // Only id and ownerId are compared. Two copies with different titles or track lists
            // are equal, and two playlists with both ids null are also equal.
            return Objects.equals(id, playlist.id) && Objects.equals(ownerId, playlist.ownerId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This hashes the same pair equals compares, so equal playlists land in the same hash
        // bucket.
        return Objects.hash(id, ownerId);
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * The list is recreated after deserialization, where the transient field comes back null.
     */
    public List<AudioCacheListener> getAudioCacheListener() {
        // The list is created lazily, so callers always get a non-null list they can add to.
        if (audioCacheListener == null) audioCacheListener = new ArrayList<>();
        return audioCacheListener;
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsExplicit() {
        return isExplicit;
    }

    public List<MainArtist> getMainArtists() {
        return mainArtists;
    }

    public Original getOriginal() {
        return original;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Thumb getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public Long getYear() {
        return year;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * Replacing audios does not change equality or the hash, because neither depends on it.
     */
    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }
}
