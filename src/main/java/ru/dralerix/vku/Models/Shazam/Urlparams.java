package ru.dralerix.vku.Models.Shazam;

import unnamed.JsonName;

public class Urlparams {

    /**
     * The braces are part of the JSON key itself; dropping them would stop this field from
     * matching.
     */
    @JsonName("{trackartist}")
    public String mTrackartist;
    @JsonName("{tracktitle}")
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
