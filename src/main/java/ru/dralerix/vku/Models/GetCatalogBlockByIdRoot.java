/*
 * Outer wrapper whose single field receives the object under the JSON key response, so the whole
 * catalog block reply parses into one root object.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class GetCatalogBlockByIdRoot implements Serializable {

    @Expose
    public GetCatalogBlockByIdResponse response;

    public GetCatalogBlockByIdResponse getResponse() {
        return response;
    }

    public void setResponse(GetCatalogBlockByIdResponse response) {
        this.response = response;
    }

}
