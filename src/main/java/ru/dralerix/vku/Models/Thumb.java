/*
 * Holds one thumbnail's height and width as Long values, along with six photo strings at the sizes
 * named in their keys. Gson fills height and width from keys that match their names, and fills
 * each photo field from the key in its @SerializedName. The accessors only read and write those
 * fields.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each photo field is named by number alone, while its JSON key adds an underscore, e.g.
 * photo135 and "photo_135". height and width use @Expose with no key.
 */
public class Thumb implements Serializable {

    /**
     * Boxed, so it is null when the key is missing; unboxing it for arithmetic without a check
     * throws NullPointerException.
     */
    @Expose
    public Long height;
    @SerializedName("photo_135")
    public String photo135;
    @SerializedName("photo_270")
    public String photo270;
    @SerializedName("photo_300")
    public String photo300;
    /**
     * The fields follow the text order of their keys, so photo_34 comes after photo_300 and
     * photo_68 comes last. This order has no effect on parsing.
     */
    @SerializedName("photo_34")
    public String photo34;
    @SerializedName("photo_600")
    public String photo600;
    @SerializedName("photo_68")
    public String photo68;
    @Expose
    public Long width;

    public Long getHeight() {
        return height;
    }

    public String getPhoto135() {
        return photo135;
    }

    public String getPhoto270() {
        return photo270;
    }

    public String getPhoto300() {
        return photo300;
    }

    public String getPhoto34() {
        return photo34;
    }

    public String getPhoto600() {
        return photo600;
    }

    public String getPhoto68() {
        return photo68;
    }

    public Long getWidth() {
        return width;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public void setPhoto135(String photo135) {
        this.photo135 = photo135;
    }

    public void setPhoto270(String photo270) {
        this.photo270 = photo270;
    }

    public void setPhoto300(String photo300) {
        this.photo300 = photo300;
    }

    public void setPhoto34(String photo34) {
        this.photo34 = photo34;
    }

    public void setPhoto600(String photo600) {
        this.photo600 = photo600;
    }

    public void setPhoto68(String photo68) {
        this.photo68 = photo68;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

}
