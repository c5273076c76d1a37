/*
 * Gson target whose JSON keys include the braces, {trackartist} and {tracktitle}, so only keys
 * spelled exactly that way fill these two string fields.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Urlparams {

    @SerializedName("{trackartist}")
    public String mTrackartist;
    @SerializedName("{tracktitle}")
    public String mTracktitle;

    public String getTrackartist() {
        return mTrackartist;
    }

    public String getTracktitle() {
        return mTracktitle;
    }

    public void setTrackartist(String trackartist) {
        mTrackartist = trackartist;
    }

    public void setTracktitle(String tracktitle) {
        mTracktitle = tracktitle;
    }

}
