package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one text and title pair; the @SerializedName annotations give the JSON keys.
 */
public class Metadatum {

    @SerializedName("text")
    public String mText;
    @SerializedName("title")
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
