/*
 * Gson target for one section, holding a type and tab name, a list of Metadatum text and title
 * pairs, a list of Metapage captions and images, and its text as a string array.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One section entry, mapped by the @SerializedName keys.
 */
public class Section {

    @SerializedName("metadata")
    public List<Metadatum> mMetadata;
    @SerializedName("metapages")
    public List<Metapage> mMetapages;
    @SerializedName("tabname")
    public String mTabname;
    /**
     * A plain array, not a List, so the JSON value must be an array of strings; getText and
     * setText hand over the same array reference.
     */
    @SerializedName("text")
    public String[] mText;
    @SerializedName("type")
    public String mType;

    public List<Metadatum> getMetadata() {
        return mMetadata;
    }

    public List<Metapage> getMetapages() {
        return mMetapages;
    }

    public String getTabname() {
        return mTabname;
    }

    public String[] getText() {
        return mText;
    }

    public String getType() {
        return mType;
    }

    public void setMetadata(List<Metadatum> metadata) {
        mMetadata = metadata;
    }

    public void setMetapages(List<Metapage> metapages) {
        mMetapages = metapages;
    }

    public void setTabname(String tabname) {
        mTabname = tabname;
    }

    public void setText(String[] text) {
        mText = text;
    }

    public void setType(String type) {
        mType = type;
    }

}
