/*
 * Gson holder for two ids read from "owner_id" and "playlist_id". Both are boxed Longs, so absent
 * keys leave them null instead of 0.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.SerializedName;

public class FollowPlaylistResponse {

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
