package ru.dralerix.vku.Models;

import unnamed.ly1;

/**
 * Not Serializable, unlike GetPlaylist, so serializing an instance throws.
 */
public class GetPlaylists
{
    @ly1
    public GetPlaylistsResponse response;

    public GetPlaylistsResponse getResponse() {
        return response;
    }

    public void setResponse(GetPlaylistsResponse response) {
        this.response = response;
    }
}
