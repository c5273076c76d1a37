/*
 * Gson model of three values read from access_key, owner_id and playlist_id into camelCase fields.
 * @Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation; otherwise
 * @SerializedName alone decides which JSON key fills each field.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Every field uses @SerializedName and none uses @Expose, unlike the other models here.
 */
public class Original implements Serializable
{

    @SerializedName("access_key")
    public String accessKey;
    /**
     * Long, so the JSON value must be a number or a numeric string for Gson to read it.
     */
    @SerializedName("owner_id")
    public Long ownerId;
    @SerializedName("playlist_id")
    public Long playlistId;

    public String getAccessKey() {
        return accessKey;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

}
