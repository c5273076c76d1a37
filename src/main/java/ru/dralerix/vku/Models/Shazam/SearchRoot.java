package ru.dralerix.vku.Models.Shazam;

import unnamed.JsonName;

/**
 * Top of the search response; only the tracks key is mapped.
 */
public class SearchRoot {

    @JsonName("tracks")
    public Tracks mTracks;

    public Tracks getTracks() {
        return mTracks;
    }

    public void setTracks(Tracks tracks) {
        mTracks = tracks;
    }

}
