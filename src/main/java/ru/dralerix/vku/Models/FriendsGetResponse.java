/*
 * Gson target for a friends list reply: the count and the list of FriendsGetItem entries, each
 * left null when its key is absent.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class FriendsGetResponse implements Serializable
{

    @Expose
    public Long count;
    /**
     * Null rather than an empty list when the JSON has no items key, so check before iterating.
     */
    @Expose
    public List<FriendsGetItem> items = null;

    public Long getCount() {
        return count;
    }

    public List<FriendsGetItem> getItems() {
        return items;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setItems(List<FriendsGetItem> items) {
        this.items = items;
    }

}
