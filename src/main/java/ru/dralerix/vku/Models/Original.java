package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ny1;

/**
 * Every field uses ny1 and none uses ly1, unlike the other models here.
 */
public class Original implements Serializable
{

    @ny1("access_key")
    public String accessKey;
    /**
     * ownerId and playlistId are boxed Longs that may be null; unboxing an unset one throws.
     */
    @ny1("owner_id")
    public Long ownerId;
    @ny1("playlist_id")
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
