/*
 * Groups three nested store objects that Gson reads from the apple, google and itunes keys; each
 * stays null when its key is absent.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Stores {

    @SerializedName("apple")
    public Apple mApple;
    @SerializedName("google")
    public Google mGoogle;
    @SerializedName("itunes")
    public Itunes mItunes;

    public Apple getApple() {
        return mApple;
    }

    public Google getGoogle() {
        return mGoogle;
    }

    public Itunes getItunes() {
        return mItunes;
    }

    public void setApple(Apple apple) {
        mApple = apple;
    }

    public void setGoogle(Google google) {
        mGoogle = google;
    }

    public void setItunes(Itunes itunes) {
        mItunes = itunes;
    }

}
