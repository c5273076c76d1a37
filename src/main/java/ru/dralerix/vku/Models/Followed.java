/*
 * Serializable holder for an owner id and a playlist id read from the keys "owner_id" and
 * "playlist_id". It has the same shape as FollowPlaylistResponse but can also be Java-serialized.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Followed implements Serializable {

    @SerializedName("owner_id")
    public Long ownerId;

    @SerializedName("playlist_id")
    public Long playlistId;

    public Long getOwnerId() {
        return ownerId;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}
