/*
 * Models the reply for an artist's catalog. The nested Response holds the SearchArtistItem
 * sections together with the groups and profiles they reference.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Reply of an artist's catalog: its sections with the groups and profiles they mention.
 */
public class SearchArtist implements Serializable {

    @Expose
    public Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Inside this class, this nested type shadows the package's Response class. It differs from
     * that class by listing SearchArtistItem entries instead of Item.
     */
    public static class Response implements Serializable {

        @Expose
        public List<Group> groups;

        @Expose
        public List<SearchArtistItem> items;

        @Expose
        public List<Profile> profiles;

        public List<Group> getGroups() {
            return groups;
        }

        public List<SearchArtistItem> getItems() {
            return items;
        }

        public List<Profile> getProfiles() {
            return profiles;
        }
    }
}
