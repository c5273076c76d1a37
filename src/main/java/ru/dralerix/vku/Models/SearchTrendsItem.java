/*
 * One trend entry holding just a name string, which is null when the JSON omits it.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class SearchTrendsItem implements Serializable {

    @Expose
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
