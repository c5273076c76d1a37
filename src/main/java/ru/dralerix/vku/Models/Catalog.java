package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.JsonMember;

/**
 * Error resolves to this package's Error class, not java.lang.Error, because a same-package type
 * takes precedence.
 */
public class Catalog implements Serializable {
    @JsonMember
    public Error error;
    @JsonMember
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
