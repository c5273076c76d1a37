/*
 * Gson model of a community as it appears in catalog and playlist replies
 * (GetCatalogBlockByIdResponse, GetPlaylistsResponse). Snake_case keys map through @SerializedName
 * and the rest through field names marked @Expose. Unlike GroupsGetItem and GroupGetByIdResponse,
 * is_member, is_closed and is_admin are Boolean here, so Gson's default Boolean handling expects
 * true or false values for these keys rather than numbers. The trending and verified getters
 * report false for a missing value, while every other getter returns its field as stored, null
 * included.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Group implements Serializable {

    /**
     * Long, like the ids in the other group and friend models.
     */
    @Expose
    public Long id;
    /**
     * Boolean here, while GroupsGetItem and GroupGetByIdResponse keep the same key as a Long.
     */
    @SerializedName("is_member")
    public Boolean isMember;
    @SerializedName("is_closed")
    public Boolean isClosed;
    @Expose
    public String name;
    @SerializedName("is_admin")
    public Boolean isAdmin;
    @Expose
    public Boolean verified;
    @SerializedName("screen_name")
    public String screenName;
    /**
     * Kept as the raw JSON string; no set of allowed values is enforced.
     */
    @Expose
    public String type;
    @SerializedName("photo_50")
    public String photo50;
    @SerializedName("photo_100")
    public String photo100;
    @SerializedName("photo_200")
    public String photo200;
    @Expose
    public Boolean trending;

    public Long getId() {
        return id;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public Boolean getIsMember() {
        return isMember;
    }

    public String getName() {
        return name;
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

    public String getScreenName() {
        return screenName;
    }

    public Boolean getTrending() {
        // Null-safe read: a reply without a trending key yields false, so callers can test it
        // directly without unboxing null.
        if (trending != null)
            return trending;
        else
            return false;
    }

    public String getType() {
        return type;
    }

    public Boolean getVerified() {
        // Same null-to-false rule as getTrending, applied to verified.
        if (verified != null)
            return verified;
        else
            return false;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTrending(Boolean trending) {
        this.trending = trending;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }
}
