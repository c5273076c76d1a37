/*
 * Serializable data holder for an artist, read by Gson. Fields marked only @Expose use their Java
 * names as keys, while isAlbumCover reads "is_album_cover". Photos arrive as a list of Image
 * entries.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Artist implements Serializable {

    @Expose
    public String domain;

    @Expose
    public String id;

    @SerializedName("is_album_cover")
    public Boolean isAlbumCover;

    @Expose
    public String name;

    @Expose
    public List<Image> photo;

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns false when the key was missing and the field is null, so callers always get a
     * non-null Boolean; the field itself still holds null.
     */
    public Boolean getIsAlbumCover() {
        return isAlbumCover != null ? isAlbumCover : false;
    }

    public String getName() {
        return name;
    }

    public List<Image> getPhoto() {
        return photo;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAlbumCover(Boolean isAlbumCover) {
        this.isAlbumCover = isAlbumCover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(List<Image> photo) {
        this.photo = photo;
    }

}
