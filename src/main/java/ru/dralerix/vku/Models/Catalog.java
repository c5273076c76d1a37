/*
 * Gson holder that pairs an error and a response under the keys "error" and "response". Here Error
 * resolves to ru.dralerix.vku.Models.Error, not java.lang.Error, because a class in the same
 * package takes precedence.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class Catalog implements Serializable {
    @Expose
    public Error error;
    @Expose
    public Response response;

    public Error getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
