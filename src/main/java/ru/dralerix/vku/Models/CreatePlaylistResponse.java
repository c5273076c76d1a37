/*
 * Gson holder whose single field reads the playlist object under the JSON key "playlist"; it stays
 * null when that key is absent.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.SerializedName;

public class CreatePlaylistResponse {
    @SerializedName("playlist")
    public Playlist mPlaylist;

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(Playlist mPlaylist) {
        this.mPlaylist = mPlaylist;
    }
}
