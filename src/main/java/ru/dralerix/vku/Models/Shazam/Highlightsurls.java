package ru.dralerix.vku.Models.Shazam;

import unnamed.ny1;

/**
 * Two url strings. Nothing here checks their format, and either may be null.
 */
public class Highlightsurls {

    @ny1("artisthighlightsurl")
    public String mArtisthighlightsurl;
    @ny1("relatedhighlightsurl")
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
