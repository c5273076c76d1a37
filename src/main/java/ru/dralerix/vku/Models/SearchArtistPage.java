package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * A link to a user's or group's page inside an artist catalog section.
 */
public class SearchArtistPage implements Serializable {

    @Expose
    public List<Image> image;

    @Expose
    public Meta meta;

    @Expose
    public String title;

    @Expose
    public String url;

    public List<Image> getImage() {
        return image;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
