package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The body of a catalog reply: its blocks with the groups and profiles they mention.
 */
public class Response implements Serializable {

    @Expose
    public List<Group> groups;

    @Expose
    public List<Item> items;

    @Expose
    public List<Profile> profiles;

    public List<Group> getGroups() {
        return groups;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }
}
