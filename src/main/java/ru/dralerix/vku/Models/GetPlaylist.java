package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;

/**
 * Serializable, unlike GetPlaylists; response is null until set.
 */
public class GetPlaylist implements Serializable
{

    @ly1
    public ResponseGetPlaylist response;

    public ResponseGetPlaylist getResponse() {
        return response;
    }

    public void setResponse(ResponseGetPlaylist response) {
        this.response = response;
    }
}
