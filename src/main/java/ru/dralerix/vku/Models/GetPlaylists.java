/*
 * Outer wrapper mapping the JSON response key to GetPlaylistsResponse; unlike GetPlaylist it does
 * not implement Serializable.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;

public class GetPlaylists
{
    @Expose
    public GetPlaylistsResponse response;

    public GetPlaylistsResponse getResponse() {
        return response;
    }

    public void setResponse(GetPlaylistsResponse response) {
        this.response = response;
    }
}
