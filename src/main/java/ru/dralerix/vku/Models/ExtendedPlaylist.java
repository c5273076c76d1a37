/*
 * Serializable holder that pairs one Playlist with its own title and subtitle strings, read by
 * Gson from keys of the same names; any missing key leaves its field null.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class ExtendedPlaylist implements Serializable {

    @Expose
    public Playlist playlist;

    @Expose
    public String subtitle;

    @Expose
    public String title;

    public Playlist getPlaylist() {
        return playlist;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
