/*
 * Stores the Long read from response; the getter returns null if the key was absent.
 */
package ru.dralerix.vku.Models;

public class audioDelete {

    public Long response;

    public Long getResponse() {
        return response;
    }

    public void setResponse(Long response) {
        this.response = response;
    }

}
