package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * A suggested refinement of a search. context is sent back with the next search.
 */
public class SearchQuerySuggestion implements Serializable {

    @Expose
    public String context;

    @Expose
    public String subtitle;

    @Expose
    public String title;

    public String getContext() {
        return context;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
