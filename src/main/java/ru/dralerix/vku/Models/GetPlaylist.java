/*
 * Outer wrapper mapping the JSON response key to a ResponseGetPlaylist; being Serializable, it
 * needs that type to be serializable too whenever the field is set.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class GetPlaylist implements Serializable
{

    @Expose
    public ResponseGetPlaylist response;

    public ResponseGetPlaylist getResponse() {
        return response;
    }

    public void setResponse(ResponseGetPlaylist response) {
        this.response = response;
    }
}
