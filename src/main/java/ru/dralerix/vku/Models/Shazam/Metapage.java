/*
 * Holds a caption and an image string for one metapage, filled by Gson from the JSON keys named in
 * the @SerializedName annotations.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Metapage {

    @SerializedName("caption")
    public String mCaption;
    @SerializedName("image")
    public String mImage;

    public String getCaption() {
        return mCaption;
    }

    public String getImage() {
        return mImage;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setImage(String image) {
        mImage = image;
    }

}
