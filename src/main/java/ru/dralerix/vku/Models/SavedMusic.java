package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is saved for offline use, kept in saved.json: the cached tracks and the cached playlists,
 * newest first, plus a second playlist list the saved screen shows below them (nothing fills it
 * yet).
 */
public class SavedMusic implements Serializable {

    public List<Audio> audios = new ArrayList<>();
    public List<Playlist> playlists = new ArrayList<>();
    public List<Playlist> customPlaylists = new ArrayList<>();

    public List<Audio> getAudios() {
        if (audios == null) audios = new ArrayList<>();
        return audios;
    }

    public List<Playlist> getPlaylists() {
        if (playlists == null) playlists = new ArrayList<>();
        return playlists;
    }

    public List<Playlist> getCustomPlaylists() {
        if (customPlaylists == null) customPlaylists = new ArrayList<>();
        return customPlaylists;
    }

    public boolean isEmpty() {
        return getAudios().isEmpty() && getPlaylists().isEmpty() && getCustomPlaylists().isEmpty();
    }
}
