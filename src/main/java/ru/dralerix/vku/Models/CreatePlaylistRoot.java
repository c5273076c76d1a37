package ru.dralerix.vku.Models;

import unnamed.JsonField;

/**
 * Outer wrapper; the body sits under the response key.
 */
public class CreatePlaylistRoot {
    @JsonField("response")
    public CreatePlaylistResponse mResponse;

    public CreatePlaylistResponse getResponse() {
        return mResponse;
    }

    public void setResponse(CreatePlaylistResponse mResponse) {
        this.mResponse = mResponse;
    }
}
