package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;

/**
 * count is a separate field from items, so nothing here keeps it equal to items.size().
 */
public class SearchTrendsResponse implements Serializable {

    @ly1
    public Long count;
    @ly1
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
