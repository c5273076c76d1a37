package ru.dralerix.vku.Models.Shazam;

import unnamed.JsonName;

/**
 * Holds the two stream entries; the JSON key googleallaccess is one word and must match exactly.
 */
public class Streams {

    @JsonName("deezer")
    public Deezer mDeezer;
    @JsonName("googleallaccess")
    public Googleallaccess mGoogleallaccess;

    public Deezer getDeezer() {
        return mDeezer;
    }

    public Googleallaccess getGoogleallaccess() {
        return mGoogleallaccess;
    }

    public void setDeezer(Deezer deezer) {
        mDeezer = deezer;
    }

    public void setGoogleallaccess(Googleallaccess googleallaccess) {
        mGoogleallaccess = googleallaccess;
    }

}
