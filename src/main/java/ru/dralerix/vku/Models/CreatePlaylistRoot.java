/*
 * Top-level wrapper that unpacks the JSON key "response" into a CreatePlaylistResponse, so the
 * playlist is reached as root.getResponse().getPlaylist().
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.SerializedName;

public class CreatePlaylistRoot {
    @SerializedName("response")
    public CreatePlaylistResponse mResponse;

    public CreatePlaylistResponse getResponse() {
        return mResponse;
    }

    public void setResponse(CreatePlaylistResponse mResponse) {
        this.mResponse = mResponse;
    }
}
