package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * An artist link found by a search: its name, the link and its pictures.
 */
public class SearchQueryArtist implements Serializable {

    @Expose
    public List<Image> image;

    @Expose
    public String title;

    @Expose
    public String url;

    public List<Image> getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
