package ru.dralerix.vku.Models;

import java.util.List;

import unnamed.ly1;

/**
 * Not Serializable, unlike GroupsGetResponse and FriendsGetResponse. Every field starts null:
 * items explicitly, the others implicitly, to the same effect.
 */
public class GetPlaylistsResponse
{
    /**
     * Boxed Long that may be null; unboxing it to long throws NullPointerException.
     */
    @ly1
    public Long count;
    @ly1
    public List<Group> groups;
    @ly1
    public List<Playlist> items = null;
    @ly1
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
