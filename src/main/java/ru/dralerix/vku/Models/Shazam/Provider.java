/*
 * Gson target for one provider entry with a type string, a caption, a nested Images object and a
 * list of actions. The accessors only read and write the public fields, and any key absent from
 * the JSON leaves its field null.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Provider {

    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("caption")
    public String mCaption;
    @SerializedName("images")
    public Images mImages;
    @SerializedName("type")
    public String mType;

    public List<Action> getActions() {
        return mActions;
    }

    public String getCaption() {
        return mCaption;
    }

    public Images getImages() {
        return mImages;
    }

    public String getType() {
        return mType;
    }

    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public void setType(String type) {
        mType = type;
    }

}
