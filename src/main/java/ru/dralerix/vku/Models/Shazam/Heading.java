package ru.dralerix.vku.Models.Shazam;

import unnamed.ny1;

/**
 * Title and subtitle strings, either of which may be null.
 */
public class Heading {

    @ny1("subtitle")
    public String mSubtitle;
    @ny1("title")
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
