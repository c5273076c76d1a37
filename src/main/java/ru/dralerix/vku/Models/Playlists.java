package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * The playlists of a music page: their total count, this page of them, and the groups and
 * profiles they mention.
 */
public class Playlists implements Serializable {

    @Expose
    public Long count;

    @Expose
    public List<Group> groups;

    @Expose
    public List<Playlist> items;

    @Expose
    public List<Profile> profiles;

    public Long getCount() {
        return count;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Playlist> getItems() {
        return items;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }
}
