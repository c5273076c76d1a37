/*
 * Wraps a single SearchTrendsResponse under the JSON key response; the getter and setter pass that
 * object through unchanged.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class SearchTrends implements Serializable {

    @Expose
    public SearchTrendsResponse response;

    public SearchTrendsResponse getResponse() {
        return response;
    }

    public void setResponse(SearchTrendsResponse response) {
        this.response = response;
    }

}
