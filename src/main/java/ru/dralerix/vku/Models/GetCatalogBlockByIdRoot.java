package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;

/**
 * Holds only response; getResponse() returns null until it is set.
 */
public class GetCatalogBlockByIdRoot implements Serializable {

    @ly1
    public GetCatalogBlockByIdResponse response;

    public GetCatalogBlockByIdResponse getResponse() {
        return response;
    }

    public void setResponse(GetCatalogBlockByIdResponse response) {
        this.response = response;
    }

}
