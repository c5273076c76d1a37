/*
 * Data holder that Gson fills from one option object: an actions list, a nested Beacondata object,
 * caption and list caption strings, an image and an overflow image, and a flag for colouring the
 * overflow image. The getters and setters only read and write the public fields, which other code
 * can also reach directly.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One option entry mapped from JSON by @SerializedName; the Java names keep the JSON spelling,
 * such as listcaption and overflowimage.
 */
public class Option {

    /**
     * Stays null, not empty, when the key is missing from the JSON, so code that iterates it must
     * check first.
     */
    @SerializedName("actions")
    public List<Action> mActions;
    @SerializedName("beacondata")
    public Beacondata mBeacondata;
    @SerializedName("caption")
    public String mCaption;
    /**
     * A boxed Boolean, so it stays null when the JSON leaves the key out rather than defaulting to
     * false.
     */
    @SerializedName("colouroverflowimage")
    public Boolean mColouroverflowimage;
    @SerializedName("image")
    public String mImage;
    @SerializedName("listcaption")
    public String mListcaption;
    @SerializedName("overflowimage")
    public String mOverflowimage;

    public List<Action> getActions() {
        return mActions;
    }

    public Beacondata getBeacondata() {
        return mBeacondata;
    }

    public String getCaption() {
        return mCaption;
    }

    public Boolean getColouroverflowimage() {
        return mColouroverflowimage;
    }

    public String getImage() {
        return mImage;
    }

    public String getListcaption() {
        return mListcaption;
    }

    public String getOverflowimage() {
        return mOverflowimage;
    }

    public void setActions(List<Action> actions) {
        mActions = actions;
    }

    public void setBeacondata(Beacondata beacondata) {
        mBeacondata = beacondata;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public void setColouroverflowimage(Boolean colouroverflowimage) {
        mColouroverflowimage = colouroverflowimage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setListcaption(String listcaption) {
        mListcaption = listcaption;
    }

    public void setOverflowimage(String overflowimage) {
        mOverflowimage = overflowimage;
    }

}
