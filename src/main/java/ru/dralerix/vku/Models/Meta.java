/*
 * Gson model with two strings: content_type is read into contentType and icon into the field of
 * the same name. Both stay null when their keys are missing.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta implements Serializable
{

    @SerializedName("content_type")
    public String contentType;
    @Expose
    public String icon;

    public String getContentType() {
        return contentType;
    }

    public String getIcon() {
        return icon;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
