package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * One parameter of the request an API error refers to.
 */
public class RequestParam implements Serializable {

    @Expose
    public String key;

    @Expose
    public String value;
}
