/*
 * Gson target for a community list reply: the count and the GroupsGetItem entries, both
 * Serializable so the result can pass through Java serialization.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class GroupsGetResponse implements Serializable 
{

    @Expose
    public Long count;
    /**
     * Null, not an empty list, when the JSON has no items key.
     */
    @Expose
    public List<GroupsGetItem> items = null;

    public Long getCount() {
        return count;
    }

    public List<GroupsGetItem> getItems() {
        return items;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setItems(List<GroupsGetItem> items) {
        this.items = items;
    }

}
