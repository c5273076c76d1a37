package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * An artist credited on a track or playlist. The id is a String, as in Artist, and opens the
 * artist's catalog.
 */
public class MainArtist implements Serializable {

    @Expose
    public String id;

    @Expose
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
