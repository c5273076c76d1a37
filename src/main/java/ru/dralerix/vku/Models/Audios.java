/*
 * Serializable holder for a list of Audio items, together with a count and the Group and Profile
 * lists sent alongside them, all read by Gson under their field names.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class Audios implements Serializable {

    /**
     * A boxed Long, so an absent count stays null, and unboxing it into a long would then throw
     * NullPointerException.
     */
    @Expose
    public Long count;

    @Expose
    public List<Group> groups;

    @Expose
    public List<Audio> items;

    @Expose
    public List<Profile> profiles;

    public Long getCount() {
        return count;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Audio> getItems() {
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

    public void setItems(List<Audio> items) {
        this.items = items;
    }

    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
    }
}
