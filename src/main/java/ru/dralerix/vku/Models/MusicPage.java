/*
 * Outer wrapper mapping the JSON response object to MusicPageResponse; Serializable, like the
 * response it wraps.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class MusicPage implements Serializable
{
    @Expose
    public MusicPageResponse response;

    public MusicPageResponse getResponse() {
        return response;
    }

    public void setResponse(MusicPageResponse response) {
        this.response = response;
    }
}
