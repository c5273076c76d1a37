/*
 * Top level of a search response: a list of SearchQueryItem blocks, plus the Group and Profile
 * lists that arrive with them, each filled by Gson by field name.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class SearchQueryResponse implements Serializable {

    @Expose
    public List<Group> groups;
    /**
     * May be null when the JSON has no items key, so code that loops over it needs a null check
     * first.
     */
    @Expose
    public List<SearchQueryItem> items;
    @Expose
    public List<Profile> profiles;

    public List<Group> getGroups() {
        return groups;
    }

    public List<SearchQueryItem> getItems() {
        return items;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setItems(List<SearchQueryItem> items) {
        this.items = items;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }
}
