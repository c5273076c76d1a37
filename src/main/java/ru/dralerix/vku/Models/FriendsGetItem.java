/*
 * Gson model of one friends-list entry, held in FriendsGetResponse.items. Fields with
 * @SerializedName read snake_case JSON keys such as first_name into camelCase fields, while fields
 * marked only with @Expose are read from keys equal to their own names under Gson's default
 * naming. State lives in public fields with plain accessors, so callers may use either. Only the
 * trending and verified getters differ from a direct field read, because they turn a missing value
 * into false.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendsGetItem implements Serializable
{

    @Expose
    public Long id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("can_access_closed")
    public Boolean canAccessClosed;
    @SerializedName("is_closed")
    public Boolean isClosed;
    @SerializedName("photo_200_orig")
    public String photo200orig;
    @SerializedName("photo_100")
    public String photo100;
    @Expose
    public Boolean online;
    @Expose
    public Boolean verified;
    @Expose
    public Boolean trending;
    @SerializedName("can_see_audio")
    public Boolean canSeeAudio = false;

    public Boolean getCanAccessClosed() {
        return canAccessClosed;
    }

    public Boolean getCanSeeAudio() {
        return canSeeAudio;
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

    public Boolean getOnline() {
        return online;
    }

    public String getPhoto100() {
        return photo100;
    }

    public String getPhoto200orig() {
        return photo200orig;
    }

    public Boolean getTrending() {
        // A null field means the key was missing or null in the JSON; returning false lets callers
        // use the result in a condition without unboxing null, e.g. a reply without "trending"
        // gives false while the field itself stays null.
        if (trending != null)
            return trending;
        else
            return false;
    }

    public Boolean getVerified() {
        // Same null-to-false rule as getTrending, applied to verified.
        if (verified != null)
            return verified;
        else
            return false;
    }

    public void setCanAccessClosed(Boolean canAccessClosed) {
        this.canAccessClosed = canAccessClosed;
    }

    public void setCanSeeAudio(Boolean canSeeAudio) {
        this.canSeeAudio = canSeeAudio;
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

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setPhoto100(String photo100) {
        this.photo100 = photo100;
    }

    public void setPhoto200orig(String photo200orig) {
        this.photo200orig = photo200orig;
    }

    public void setTrending(Boolean trending) {
        this.trending = trending;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

}
