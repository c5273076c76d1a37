package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.JsonField;
import unnamed.JsonMember;

/**
 * Serializable because Audio holds an Album, and a serialized Audio needs every non-transient
 * field it reaches to be serializable too.
 */
public class Album implements Serializable {
    @JsonField("access_key")
    public String accessKey;

    @JsonMember
    public Long id;

    @JsonField("owner_id")
    public Long ownerId;

    @JsonMember
    public Thumb thumb;

    @JsonMember
    public String title;

    /**
     * Getters return the raw boxed values, so each may be null.
     */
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
