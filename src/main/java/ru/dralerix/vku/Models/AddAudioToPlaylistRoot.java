package ru.dralerix.vku.Models;

import unnamed.JsonField;

/**
 * Outer wrapper whose single response key holds the reply body.
 */
public class AddAudioToPlaylistRoot {

    @JsonField("response")
    public AddAudioToPlaylistResponse mResponse;

    public AddAudioToPlaylistResponse getResponse() {
        return mResponse;
    }

    public void setResponse(AddAudioToPlaylistResponse mResponse) {
        this.mResponse = mResponse;
    }

}
