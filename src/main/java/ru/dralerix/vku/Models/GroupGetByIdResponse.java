/*
 * Gson model for one element of GroupGetById.response. It has the same keys and Java types as
 * GroupsGetItem: is_member, is_closed, is_admin and is_advertiser are Long, so numeric JSON values
 * parse, while Group maps the first three keys to Boolean. trending and verified stay Boolean, and
 * their getters turn a missing value into false. Unlike GroupsGetItem, this class is not
 * Serializable.
 */
package ru.dralerix.vku.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupGetByIdResponse
{
    @Expose
    public Long id;
    /**
     * Long rather than Boolean: the raw number is kept and callers compare it themselves, e.g. a
     * JSON value 1 comes back from getIsMember() as 1L, and a missing key as null.
     */
    @SerializedName("is_member")
    public Long isMember;
    @SerializedName("is_closed")
    public Long isClosed;
    @Expose
    public String name;
    @SerializedName("is_admin")
    public Long isAdmin;
    /**
     * Present only in this class and GroupsGetItem; Group has no is_advertiser field.
     */
    @SerializedName("is_advertiser")
    public Long isAdvertiser;
    @Expose
    public Boolean verified;
    @SerializedName("screen_name")
    public String screenName;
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

    public Long getIsAdmin() {
        return isAdmin;
    }

    public Long getIsAdvertiser() {
        return isAdvertiser;
    }

    public Long getIsClosed() {
        return isClosed;
    }

    public Long getIsMember() {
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
        // Returns false when the trending key was missing or null, so the result can be used in a
        // condition without unboxing null.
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

    public void setIsAdmin(Long isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsAdvertiser(Long isAdvertiser) {
        this.isAdvertiser = isAdvertiser;
    }

    public void setIsClosed(Long isClosed) {
        this.isClosed = isClosed;
    }

    public void setIsMember(Long isMember) {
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
