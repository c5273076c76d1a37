/*
 * Holds a list of SearchTrendsItem entries together with a count as sent in the JSON; nothing in
 * this class ties the count to the list size.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class SearchTrendsResponse implements Serializable {

    /**
     * Boxed Long, so it may be null.
     */
    @Expose
    public Long count;
    @Expose
    public List<SearchTrendsItem> items;

    public Long getCount() {
        return count;
    }

    public List<SearchTrendsItem> getItems() {
        return items;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setItems(List<SearchTrendsItem> items) {
        this.items = items;
    }

}
