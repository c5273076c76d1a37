/*
 * Outer wrapper mapping the JSON response object to LyricsGetResponse.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;

public class LyricsGet
{
    @Expose
    public LyricsGetResponse response;

    public LyricsGetResponse getResponse() {
        return response;
    }

    public void setResponse(LyricsGetResponse response) {
        this.response = response;
    }
}
