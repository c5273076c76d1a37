package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;

/**
 * One entry of a search query result. Every field is boxed or a reference, so any of them may be
 * null when absent, and the getters return them unchanged.
 */
public class SearchQueryItem implements Serializable {

    @ly1
    public List<Audio> audios;
    @ly1
    public Long count;
    @ly1
    public String id;
    @ly1
    public List<SearchQueryArtist> items;
    @ly1
    public List<Playlist> playlists;
    @ly1
    public String source;
    @ly1
    public String subtitle;
    @ly1
    public List<SearchQuerySuggestion> suggestions;
    @ly1
    public String title;
    @ly1
    public String type;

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

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show
     * through here.
     */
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
