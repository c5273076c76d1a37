package ru.dralerix.vku.Models;

import java.util.List;

import unnamed.ly1;

public class GroupGetById
{
    /**
     * A list, not a single object; null until set, with no empty default.
     */
    @ly1
    public List<GroupGetByIdResponse> response = null;

    public List<GroupGetByIdResponse> getResponse() {
        return response;
    }

    public void setResponse(List<GroupGetByIdResponse> response) {
        this.response = response;
    }

}
