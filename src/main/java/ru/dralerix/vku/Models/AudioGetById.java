/*
 * Gson target whose "response" key is read directly as a JSON array of Audio objects; it stays
 * null if the key is absent.
 */
package ru.dralerix.vku.Models;

import java.util.List;

import com.google.gson.annotations.Expose;

public class AudioGetById {

    @Expose
    public List<Audio> response;

    public List<Audio> getResponse() {
        return response;
    }

    public void setResponse(List<Audio> response) {
        this.response = response;
    }
}
