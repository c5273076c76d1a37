package ru.dralerix.vku.Models;

import java.io.Serializable;

import unnamed.ly1;

public class GroupsGet implements Serializable
{

    /**
     * Null until set; check it before calling getItems().
     */
    @ly1
    public GroupsGetResponse response;

    public GroupsGetResponse getResponse() {
        return response;
    }

    public void setResponse(GroupsGetResponse response) {
        this.response = response;
    }
}
