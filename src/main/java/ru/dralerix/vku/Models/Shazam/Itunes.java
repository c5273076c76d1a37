/*
 * Carries one store entry: actions, cover art and preview URL strings, product and track ids, and
 * an explicit flag. Gson fills each field from the lower-case key in its @SerializedName.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields and JSON keys as Apple. explicit is boxed and returns null when unset, so unboxing
 * needs a check.
 */
public class Itunes {

    /**
     * Null rather than an empty list when actions is absent from the JSON.
     */
    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("coverarturl")
    public String mCoverarturl;
    @SerializedName("explicit")
    public Boolean mExplicit;
    @SerializedName("previewurl")
    public String mPreviewurl;
    /**
     * Ids are kept as strings exactly as received, so comparing them needs equals, not ==.
     */
    @SerializedName("productid")
    public String mProductid;
    @SerializedName("trackid")
    public String mTrackid;

    public List<Action> getActions() {
        return mActions;
    }

    public String getCoverarturl() {
        return mCoverarturl;
    }

    public Boolean getExplicit() {
        return mExplicit;
    }

    public String getPreviewurl() {
        return mPreviewurl;
    }

    public String getProductid() {
        return mProductid;
    }

    public String getTrackid() {
        return mTrackid;
    }

    /**
     * Setters store the passed reference directly, with no copy and no check.
     */
    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setCoverarturl(String coverarturl) {
        mCoverarturl = coverarturl;
    }

    public void setExplicit(Boolean explicit) {
        mExplicit = explicit;
    }

    public void setPreviewurl(String previewurl) {
        mPreviewurl = previewurl;
    }

    public void setProductid(String productid) {
        mProductid = productid;
    }

    public void setTrackid(String trackid) {
        mTrackid = trackid;
    }

}
