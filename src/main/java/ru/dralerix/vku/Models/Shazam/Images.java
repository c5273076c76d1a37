/*
 * Holds image strings keyed background, coverart, coverarthq, default and overflow; each field is
 * null when its key is missing.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Images {

    @SerializedName("background")
    public String mBackground;
    @SerializedName("coverart")
    public String mCoverart;
    /**
     * Kept apart from mCoverart; nothing here falls back from one to the other when one of them is
     * null.
     */
    @SerializedName("coverarthq")
    public String mCoverarthq;
    @SerializedName("default")
    public String mDefault;
    @SerializedName("overflow")
    public String mOverflow;

    public String getBackground() {
        return mBackground;
    }

    public String getCoverart() {
        return mCoverart;
    }

    public String getCoverarthq() {
        return mCoverarthq;
    }

    public String getDefault() {
        return mDefault;
    }

    public String getOverflow() {
        return mOverflow;
    }

    public void setBackground(String background) {
        mBackground = background;
    }

    public void setCoverart(String coverart) {
        mCoverart = coverart;
    }

    public void setCoverarthq(String coverarthq) {
        mCoverarthq = coverarthq;
    }

    public void setDefault(String _default) {
        mDefault = _default;
    }

    public void setOverflow(String overflow) {
        mOverflow = overflow;
    }

}
