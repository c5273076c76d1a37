/*
 * Holds one audio track as read by Gson and also keeps two transient listener lists, which other
 * code fills and empties through the add and remove methods. equals treats two tracks as the same
 * when id and ownerId both match, and that same pair builds the strings returned by getCacheKey
 * and getTempCacheKey. Flag getters turn a missing Boolean into false. clone gives a shallow copy
 * that shares the listener lists with its source.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioCacheListener;
import unnamed.AudioPlayingStateListener;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Audio implements Serializable, Cloneable {
    public static final String TAG = "AudioD";

    @SerializedName("access_key")
    public String accessKey;

    @Expose
    public Album album;

    @Expose
    public String artist;

    @SerializedName("content_restricted")
    public Integer contentRestricted;

    @Expose
    public Long date;

    @Expose
    public Long duration;

    @Expose
    public Long id;

    @SerializedName("is_explicit")
    public Boolean isExplicit;

    @SerializedName("is_hq")
    public Boolean isHq;

    @SerializedName("is_licensed")
    public Boolean isLicensed;

    @SerializedName("lyrics_id")
    public Long lyricsId;

    @SerializedName("main_artists")
    public List<MainArtist> mainArtists;

    @SerializedName("owner_id")
    public Long ownerId;

    @Expose
    public String subtitle;

    @Expose
    public String title;

    @SerializedName("track_code")
    public String trackCode;

    @Expose
    public String url;

    /**
     * transient keeps these lists out of Java serialization and out of Gson mapping. After Java
     * deserialization they are null, which is why every add and remove method first recreates the
     * list.
     */
    public transient List<AudioCacheListener> audioCacheListener = new ArrayList<>();
    public transient List<AudioPlayingStateListener> audioPlayingStateChanged = new ArrayList<>();

    public void addAudioCacheListener(AudioCacheListener cacheListener) {
        if (audioCacheListener == null) audioCacheListener = new ArrayList<>();
        // indexOf relies on the listener's equals, so a listener that is already registered is not
        // added a second time.
        if (audioCacheListener.indexOf(cacheListener) == -1) {
            audioCacheListener.add(cacheListener);
        }
    }

    public void addAudioPlayingStateChanged(AudioPlayingStateListener playingStateListener) {
        if (audioPlayingStateChanged == null) audioPlayingStateChanged = new ArrayList<>();
        if (audioPlayingStateChanged.indexOf(playingStateListener) == -1) {
            audioPlayingStateChanged.add(playingStateListener);
        }
    }

    /**
     * Only id and ownerId decide equality; title, url and every other field are ignored, and null
     * or a non-Audio gives false. This object's id and ownerId are dereferenced, so both must be
     * non-null.
     */
    @Override
    public boolean equals(Object audioObject) {
        if (audioObject instanceof Audio) {
            Audio audio = (Audio) audioObject;
            if (getId().equals(audio.getId()) && getOwnerId().equals(audio.getOwnerId()))
                return true;
            return false;
        }

        return false;
    }

    /**
     * Compares the two hashCode values through their hex strings. Audio declares no hashCode, so
     * for an Audio this is Object's default value. Two distinct tracks that are equal by equals
     * can still give false here, and null gives false.
     */
    public boolean equalsExactly(Object audioObject) {
        if (audioObject == null) {
            return false;
        } else
            return Integer.toHexString(this.hashCode())
                    .equals(Integer.toHexString(audioObject.hashCode()));
    }

    public String getAccessKey() {
        return accessKey;
    }

    public Album getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public List<AudioCacheListener> getAudioCacheListener() {
        return audioCacheListener;
    }

    public List<AudioPlayingStateListener> getAudioPlayingStateChanged() {
        return audioPlayingStateChanged;
    }

    /**
     * For example, ownerId -5 and id 42 give "-5_42"; a null part shows up as the text "null".
     */
    public String getCacheKey() {
        return getOwnerId() + "_" + getId();
    }

    public Integer getContentRestricted() {
        return contentRestricted;
    }

    public Long getDate() {
        return date;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsExplicit() {
        // A null field reads as false; getIsHq and getIsLicensed follow the same rule.
        return isExplicit == null ? false : isExplicit;
    }

    public Boolean getIsHq() {
        return isHq == null ? false : isHq;
    }

    public Boolean getIsLicensed() {
        return isLicensed == null ? false : isLicensed;
    }

    public Long getLyricsId() {
        return lyricsId;
    }

    public List<MainArtist> getMainArtists() {
        return mainArtists;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * For example, "-5_42" becomes "-5_42_temp", a separate key for the same track.
     */
    public String getTempCacheKey() {
        return getCacheKey() + "_temp";
    }

    public String getTitle() {
        return title;
    }

    public String getTrackCode() {
        return trackCode;
    }

    public String getUrl() {
        return url;
    }

    public void removeAudioCacheListener(AudioCacheListener cacheListener) {
        // Recreates the list when it is null; removing a listener that is not in the list leaves
        // the list unchanged.
        if (audioCacheListener == null) audioCacheListener = new ArrayList<>();
        audioCacheListener.remove(cacheListener);
    }

    public void removeAudioPlayingStateChanged(AudioPlayingStateListener audioPlayingState) {
        if (audioPlayingStateChanged == null) audioPlayingStateChanged = new ArrayList<>();
        audioPlayingStateChanged.remove(audioPlayingState);
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setContentRestricted(Integer contentRestricted) {
        this.contentRestricted = contentRestricted;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsExplicit(Boolean isExplicit) {
        this.isExplicit = isExplicit;
    }

    public void setIsHq(Boolean isHq) {
        this.isHq = isHq;
    }

    public void setIsLicensed(Boolean isLicensed) {
        this.isLicensed = isLicensed;
    }

    public void setLyricsId(Long lyricsId) {
        this.lyricsId = lyricsId;
    }

    public void setMainArtists(List<MainArtist> mainArtists) {
        this.mainArtists = mainArtists;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackCode(String trackCode) {
        this.trackCode = trackCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Object.clone copies fields shallowly, so album, mainArtists and both listener lists are
     * shared, and a listener added to one copy reaches the other. Audio implements Cloneable, so
     * the catch branch is not expected to run.
     */
    @Override
    public Audio clone() {
        try {
            return (Audio) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
