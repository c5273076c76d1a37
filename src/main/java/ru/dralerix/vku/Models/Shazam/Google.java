/*
 * Holds one store entry with actions, a preview URL, a product id and a track id, mapped from
 * lower-case JSON keys. It has the same fields as Apple except coverarturl and explicit.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Google {

    @SerializedName("actions")
    public List<Action> mActions;
    /**
     * Kept as a string exactly as received; it is null when the JSON has no previewurl.
     */
    @SerializedName("previewurl")
    public String mPreviewurl;
    @SerializedName("productid")
    public String mProductid;
    @SerializedName("trackid")
    public String mTrackid;

    public List<Action> getActions() {
        return mActions;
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

    public void setActions(List<Action> actions) {
        mActions = actions;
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
