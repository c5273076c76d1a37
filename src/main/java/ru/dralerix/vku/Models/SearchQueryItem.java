/*
 * Holds one block of a search result as plain data: its id, type, source, title and subtitle, a
 * count, and lists of audios, playlists, artist entries and suggestions. Gson fills the public
 * fields from JSON, keyed by field name under its default naming. The getters and setters only
 * read and write those same fields, with no checks or defaults.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class SearchQueryItem implements Serializable {

    @Expose
    public List<Audio> audios;
    @Expose
    public Long count;
    @Expose
    public String id;
    @Expose
    public List<SearchQueryArtist> items;
    @Expose
    public List<Playlist> playlists;
    @Expose
    public String source;
    @Expose
    public String subtitle;
    @Expose
    public List<SearchQuerySuggestion> suggestions;
    @Expose
    public String title;
    @Expose
    public String type;

    /**
     * Returns the field itself, not a copy, so edits made through the returned list show up in
     * this object.
     */
    public List<Audio> getAudios() {
        return audios;
    }

    public Long getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public List<SearchQueryArtist> getItems() {
        return items;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public String getSource() {
        return source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<SearchQuerySuggestion> getSuggestions() {
        return suggestions;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<SearchQueryArtist> items) {
        this.items = items;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSuggestions(List<SearchQuerySuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
