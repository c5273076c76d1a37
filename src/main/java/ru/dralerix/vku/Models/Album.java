/*
 * Serializable data holder for an album, mapped by Gson. The keys "access_key" and "owner_id" are
 * given through @SerializedName, and the remaining fields are read under their Java names. Every
 * field is public and also has a plain getter and setter.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class Album implements Serializable {
    @SerializedName("access_key")
    public String accessKey;

    @Expose
    public Long id;

    @SerializedName("owner_id")
    public Long ownerId;

    /**
     * Thumb is held by reference, so Java serialization of an Album succeeds only if Thumb is
     * Serializable too.
     */
    @Expose
    public Thumb thumb;

    @Expose
    public String title;

    public String getAccessKey() {
        return accessKey;
    }

    public Long getId() {
        return id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public Thumb getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public void setThumb(Thumb thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
