/*
 * Holds a catalog link to a user or group, filled from JSON. Most fields have a getter and a
 * setter; subtitle has only a getter.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * A catalog link to a user or group: title, subtitle, the link itself, its pictures and meta.
 */
public class UserCatalog implements Serializable {

    @Expose
    public List<Image> image;

    @Expose
    public Meta meta;

    /**
     * subtitle has no setter, so it is filled only by deserialization or by direct field access.
     */
    @Expose
    public String subtitle;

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

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The setters let code build or adjust a link by hand after it has been read.
     */
    public void setImage(List<Image> image) {
        this.image = image;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
