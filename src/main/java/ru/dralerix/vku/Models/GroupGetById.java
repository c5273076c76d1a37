/*
 * Outer wrapper whose response key holds a JSON array, so Gson fills a list with one
 * GroupGetByIdResponse per element.
 */
package ru.dralerix.vku.Models;

import java.util.List;

import com.google.gson.annotations.Expose;

public class GroupGetById
{
    @Expose
    public List<GroupGetByIdResponse> response = null;

    public List<GroupGetByIdResponse> getResponse() {
        return response;
    }

    public void setResponse(List<GroupGetByIdResponse> response) {
        this.response = response;
    }

}
