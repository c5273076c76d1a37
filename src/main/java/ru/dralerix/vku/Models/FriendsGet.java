/*
 * Serializable top-level wrapper that reads the JSON key "response" into a FriendsGetResponse,
 * which must itself be Serializable for Java serialization to succeed.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class FriendsGet implements Serializable {

    @Expose
    public FriendsGetResponse response;

    public FriendsGetResponse getResponse() {
        return response;
    }

    public void setResponse(FriendsGetResponse response) {
        this.response = response;
    }
}
