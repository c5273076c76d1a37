package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

/**
 * Two strings, either of which may be null. Each JSON key matches the field name without the m
 * prefix.
 */
public class Beacondata {

    @SerializedName("providername")
    public String mProvidername;
    @SerializedName("type")
    public String mType;

    public String getProvidername() {
        return mProvidername;
    }

    public String getType() {
        return mType;
    }

    public void setProvidername(String providername) {
        mProvidername = providername;
    }

    public void setType(String type) {
        mType = type;
    }

}
