/*
 * Holds two nested stream objects that Gson reads from the deezer and googleallaccess keys; either
 * is null when its key is missing.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Streams {

    @SerializedName("deezer")
    public Deezer mDeezer;
    @SerializedName("googleallaccess")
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
