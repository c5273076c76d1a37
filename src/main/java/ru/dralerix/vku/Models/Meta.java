package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;
import unnamed.ny1;

/**
 * Both fields are null until set.
 */
public class Meta implements Serializable
{

    @ny1("content_type")
    public String contentType;
    @ly1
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
