package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;

/**
 * Same holder as GetCatalogBlockByIdRoot, but around the search variant of the response.
 */
public class GetCatalogBlockByIdRootSearch implements Serializable {

    @ly1
    public GetCatalogBlockByIdResponseSearch response;

    public GetCatalogBlockByIdResponseSearch getResponse() {
        return response;
    }

    public void setResponse(GetCatalogBlockByIdResponseSearch response) {
        this.response = response;
    }

}
