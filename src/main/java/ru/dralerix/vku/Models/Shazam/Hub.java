/*
 * Holds a display name, an image string, a type and an explicit flag, plus lists of Action, Option
 * and Provider objects. Gson fills the fields from lower-case JSON keys, and the accessors read or
 * replace them with no checks.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Hub {

    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("displayname")
    public String mDisplayname;
    /**
     * Boxed Boolean that is null when the key is missing, so compare it with
     * Boolean.TRUE.equals(...) rather than unboxing it.
     */
    @SerializedName("explicit")
    public Boolean mExplicit;
    @SerializedName("image")
    public String mImage;
    /**
     * Each of the three lists is null, not empty, when its key is absent.
     */
    @SerializedName("options")
    public List<Option> mOptions;
    @SerializedName("providers")
    public List<Provider> mProviders;
    @SerializedName("type")
    public String mType;

    public List<Action> getActions() {
        return mActions;
    }

    public String getDisplayname() {
        return mDisplayname;
    }

    public Boolean getExplicit() {
        return mExplicit;
    }

    public String getImage() {
        return mImage;
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    public List<Provider> getProviders() {
        return mProviders;
    }

    public String getType() {
        return mType;
    }

    /**
     * The given list is stored as it is, so the caller goes on sharing it with this object.
     */
    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setDisplayname(String displayname) {
        mDisplayname = displayname;
    }

    public void setExplicit(Boolean explicit) {
        mExplicit = explicit;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setOptions(List<Option> options) {
        mOptions = options;
    }

    public void setProviders(List<Provider> providers) {
        mProviders = providers;
    }

    public void setType(String type) {
        mType = type;
    }

}
