/*
 * Outer wrapper for the search variant: the JSON response object is parsed into
 * GetCatalogBlockByIdResponseSearch rather than the plain response type.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class GetCatalogBlockByIdRootSearch implements Serializable {

    @Expose
    public GetCatalogBlockByIdResponseSearch response;

    public GetCatalogBlockByIdResponseSearch getResponse() {
        return response;
    }

    public void setResponse(GetCatalogBlockByIdResponseSearch response) {
        this.response = response;
    }

}
