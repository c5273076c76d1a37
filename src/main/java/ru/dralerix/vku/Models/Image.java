package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * One size of a picture; only its address is kept.
 */
public class Image implements Serializable {

    @Expose
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
