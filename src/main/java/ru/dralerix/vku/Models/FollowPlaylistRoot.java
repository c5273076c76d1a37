/*
 * Top-level wrapper that reads the JSON key "response" into a FollowPlaylistResponse; it stays
 * null when that key is absent.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;

public class FollowPlaylistRoot {
    @Expose
    public FollowPlaylistResponse response ;

    public FollowPlaylistResponse getResponse() {
        return response;
    }

    public void setResponse(FollowPlaylistResponse response) {
        this.response = response;
    }
}
