/*
 * Top of a search reply; Gson puts the tracks object here, null if absent.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class SearchRoot {

    @SerializedName("tracks")
    public Tracks mTracks;

    public Tracks getTracks() {
        return mTracks;
    }

    public void setTracks(Tracks tracks) {
        mTracks = tracks;
    }

}
