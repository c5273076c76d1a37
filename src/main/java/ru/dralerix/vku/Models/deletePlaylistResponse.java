/*
 * Wraps one Long field named response, returned as it is with no default.
 */
package ru.dralerix.vku.Models;

public class deletePlaylistResponse {

    public Long response;

    public Long getResponse() {
        return response;
    }

    public void setResponse(Long response) {
        this.response = response;
    }

}
