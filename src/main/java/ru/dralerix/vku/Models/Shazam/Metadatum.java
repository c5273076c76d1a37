package ru.dralerix.vku.Models.Shazam;

import unnamed.JsonName;

/**
 * Holds one text and title pair; the JsonName annotations give the JSON keys.
 */
public class Metadatum {

    @JsonName("text")
    public String mText;
    @JsonName("title")
    public String mTitle;

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
