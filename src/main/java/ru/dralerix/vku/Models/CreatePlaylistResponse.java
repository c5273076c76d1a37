package ru.dralerix.vku.Models;

import unnamed.JsonField;

/**
 * Body of the create reply; the playlist stays null unless it is set.
 */
public class CreatePlaylistResponse {
    @JsonField("playlist")
    public Playlist mPlaylist;

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(Playlist mPlaylist) {
        this.mPlaylist = mPlaylist;
    }
}
