/*
 * Gson target for a playlist listing: the count, the Playlist items, and the Group and Profile
 * lists sent beside them, each read from the key named like its field. Neither this class nor its
 * GetPlaylists wrapper is Serializable.
 */
package ru.dralerix.vku.Models;

import java.util.List;

import com.google.gson.annotations.Expose;

public class GetPlaylistsResponse
{
    @Expose
    public Long count;
    @Expose
    public List<Group> groups;
    /**
     * Null, not an empty list, when the items key is missing.
     */
    @Expose
    public List<Playlist> items = null;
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

    public void setCount(Long count) {
        this.count = count;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setItems(List<Playlist> items) {
        this.items = items;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }
}
