/*
 * Outer wrapper mapping the JSON response object to GroupsGetResponse; Serializable, as are the
 * response and item classes it contains.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class GroupsGet implements Serializable
{

    @Expose
    public GroupsGetResponse response;

    public GroupsGetResponse getResponse() {
        return response;
    }

    public void setResponse(GroupsGetResponse response) {
        this.response = response;
    }
}
