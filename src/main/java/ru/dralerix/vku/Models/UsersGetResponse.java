/*
 * Holds one user record: an id, first and last names, three photo strings keyed by size, and flags
 * for closed, can-access-closed, trending and verified. Gson maps snake_case keys through
 * @SerializedName and the rest by field name. Only the trending and verified getters add a
 * default.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UsersGetResponse implements Serializable {

    @SerializedName("can_access_closed")
    public Boolean canAccessClosed;
    @SerializedName("first_name")
    public String firstName;
    @Expose
    public Long id;
    /**
     * Its getter is getIsClosed, and it returns null when the key is absent.
     */
    @SerializedName("is_closed")
    public Boolean isClosed;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("photo_100")
    public String photo100;
    @SerializedName("photo_200")
    public String photo200;
    @SerializedName("photo_50")
    public String photo50;
    @Expose
    public Boolean trending;
    @Expose
    public Boolean verified;

    public Boolean getCanAccessClosed() {
        return canAccessClosed;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoto100() {
        return photo100;
    }

    public String getPhoto200() {
        return photo200;
    }

    public String getPhoto50() {
        return photo50;
    }

    /**
     * Turns a missing value into false: null gives false, while a true or false from the JSON
     * passes through. The field itself stays null.
     */
    public Boolean getTrending() {
        return (trending != null) ? trending : false;
    }

    /**
     * Same rule as getTrending, so callers can unbox the result without a null check;
     * getCanAccessClosed has no such default.
     */
    public Boolean getVerified() {
        return (verified != null) ? verified : false;
    }

    public void setCanAccessClosed(Boolean canAccessClosed) {
        this.canAccessClosed = canAccessClosed;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoto100(String photo100) {
        this.photo100 = photo100;
    }

    public void setPhoto200(String photo200) {
        this.photo200 = photo200;
    }

    public void setPhoto50(String photo50) {
        this.photo50 = photo50;
    }

    /**
     * Setting null is allowed, and getTrending then reports false.
     */
    public void setTrending(Boolean trending) {
        this.trending = trending;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

}
