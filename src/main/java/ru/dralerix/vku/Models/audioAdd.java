/*
 * Holds a single Long from the key response, null if absent.
 */
package ru.dralerix.vku.Models;

public class audioAdd {
    public Long response;
    public Long getResponse() {
        return response;
    }

    public void setResponse(Long response) {
        this.response = response;
    }
}
