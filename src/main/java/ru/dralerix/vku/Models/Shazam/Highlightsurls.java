/*
 * Keeps two URL strings as raw text with no parsing: one from artisthighlightsurl and one from
 * relatedhighlightsurl.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Highlightsurls {

    @SerializedName("artisthighlightsurl")
    public String mArtisthighlightsurl;
    @SerializedName("relatedhighlightsurl")
    public String mRelatedhighlightsurl;

    public String getArtisthighlightsurl() {
        return mArtisthighlightsurl;
    }

    public String getRelatedhighlightsurl() {
        return mRelatedhighlightsurl;
    }

    public void setArtisthighlightsurl(String artisthighlightsurl) {
        mArtisthighlightsurl = artisthighlightsurl;
    }

    public void setRelatedhighlightsurl(String relatedhighlightsurl) {
        mRelatedhighlightsurl = relatedhighlightsurl;
    }

}
