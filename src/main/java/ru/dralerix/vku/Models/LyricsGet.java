package ru.dralerix.vku.Models;

import unnamed.ly1;

public class LyricsGet
{
    /**
     * Null until set.
     */
    @ly1
    public LyricsGetResponse response;

    public LyricsGetResponse getResponse() {
        return response;
    }

    public void setResponse(LyricsGetResponse response) {
        this.response = response;
    }
}
