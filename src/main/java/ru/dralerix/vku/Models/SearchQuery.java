package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * Reply of a catalog search; response is null when the API sent an error.
 */
public class SearchQuery implements Serializable {

    @Expose
    public SearchQueryResponse response;

    public SearchQueryResponse getResponse() {
        return response;
    }
}
