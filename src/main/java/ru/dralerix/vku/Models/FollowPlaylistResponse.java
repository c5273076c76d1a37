package ru.dralerix.vku.Models;

import unnamed.JsonField;

/**
 * Owner id and playlist id pair returned by the follow call. Both are boxed, so they are null when
 * unset.
 */
public class FollowPlaylistResponse {

    @JsonField("owner_id")
    public Long ownerId;

    @JsonField("playlist_id")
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
