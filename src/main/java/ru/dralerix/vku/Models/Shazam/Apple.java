/*
 * Carries one store entry: an action list, cover art and preview URL strings, product and track
 * ids, and an explicit flag. Gson fills each field from the key in its @SerializedName, and the
 * accessors only read or replace the fields.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Has the same fields and JSON keys as Itunes, kept as a separate class. Each key is the
 * field name lower-cased without the m prefix.
 */
public class Apple {

    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("coverarturl")
    public String mCoverarturl;
    /**
     * Boxed, so it is null when the key is missing; a test such as if (getExplicit()) then throws
     * NullPointerException.
     */
    @SerializedName("explicit")
    public Boolean mExplicit;
    @SerializedName("previewurl")
    public String mPreviewurl;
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
     * Each setter stores the given reference as it is, null included.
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
