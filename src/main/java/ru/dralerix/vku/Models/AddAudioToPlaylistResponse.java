/*
 * Gson-mapped holder for a playlist object and a list of AddAudioToPlaylistResult entries, read
 * from the JSON keys "playlist" and "result"; either field stays null when its key is absent.
 */
package ru.dralerix.vku.Models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AddAudioToPlaylistResponse {
    @SerializedName("playlist")
    public Playlist mPlaylist;

    @SerializedName("result")
    public List<AddAudioToPlaylistResult> mResult;

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public List<AddAudioToPlaylistResult> getResult() {
        return mResult;
    }

    public void setPlaylist(Playlist mPlaylist) {
        this.mPlaylist = mPlaylist;
    }

    public void setResult(List<AddAudioToPlaylistResult> mResult) {
        this.mResult = mResult;
    }
}
