/*
 * Top-level Gson wrapper that unpacks the JSON key "response" into an AddAudioToPlaylistResponse,
 * so its data is reached as root.getResponse(); an absent key leaves it null.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.SerializedName;

public class AddAudioToPlaylistRoot {

    @SerializedName("response")
    public AddAudioToPlaylistResponse mResponse;

    public AddAudioToPlaylistResponse getResponse() {
        return mResponse;
    }

    public void setResponse(AddAudioToPlaylistResponse mResponse) {
        this.mResponse = mResponse;
    }

}
