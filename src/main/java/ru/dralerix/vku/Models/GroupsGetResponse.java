package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import unnamed.ly1;

public class GroupsGetResponse implements Serializable 
{

    @ly1
    public Long count;
    /**
     * Starts null, not empty; check before iterating.
     */
    @ly1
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
