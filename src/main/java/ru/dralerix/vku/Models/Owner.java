package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * The user or group whose music page was loaded.
 */
public class Owner implements Serializable {

    @Expose
    public Long id;

    public Long getId() {
        return id;
    }
}
