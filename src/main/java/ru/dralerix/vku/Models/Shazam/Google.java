package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import unnamed.ny1;

/**
 * Like Apple but without coverarturl or explicit. Every field may be null.
 */
public class Google {

    @ny1("actions")
    public List<Action> mActions;
    @ny1("previewurl")
    public String mPreviewurl;
    @ny1("productid")
    public String mProductid;
    @ny1("trackid")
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
