/*
 * Two display strings, title and subtitle, read from keys of the same names; either one is null
 * when the JSON lacks it.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Heading {

    @SerializedName("subtitle")
    public String mSubtitle;
    @SerializedName("title")
    public String mTitle;

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
