package ru.dralerix.vku.Models;

import unnamed.JsonMember;

/**
 * Outer wrapper; the body sits under the response key.
 */
public class FollowPlaylistRoot {
    @JsonMember
    public FollowPlaylistResponse response ;

    public FollowPlaylistResponse getResponse() {
        return response;
    }

    public void setResponse(FollowPlaylistResponse response) {
        this.response = response;
    }
}
