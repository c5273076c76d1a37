package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;

public class MusicPage implements Serializable
{
    /**
     * Null until set; check before calling its getters.
     */
    @ly1
    public MusicPageResponse response;

    public MusicPageResponse getResponse() {
        return response;
    }

    public void setResponse(MusicPageResponse response) {
        this.response = response;
    }
}
