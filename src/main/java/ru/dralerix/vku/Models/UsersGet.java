/*
 * Wraps response as a list of UsersGetResponse entries. The list is null if the key is missing and
 * empty for [].
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;

public class UsersGet implements Serializable {

    @Expose
    public List<UsersGetResponse> response;

    public List<UsersGetResponse> getResponse() {
        return response;
    }

    public void setResponse(List<UsersGetResponse> response) {
        this.response = response;
    }

}
