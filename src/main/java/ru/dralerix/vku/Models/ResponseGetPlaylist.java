package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * A playlist with its tracks. audios is null when the tracks can only be read from the original
 * playlist.
 */
public class ResponseGetPlaylist implements Serializable {

    @Expose
    public List<Audio> audios;

    @Expose
    public Playlist playlist;

    public List<Audio> getAudios() {
        return audios;
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
