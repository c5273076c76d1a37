package ru.dralerix.vku.Models.Shazam;

import unnamed.JsonName;

/**
 * Groups the entries under the keys apple, google and itunes; each is its own model type.
 */
public class Stores {

    @JsonName("apple")
    public Apple mApple;
    @JsonName("google")
    public Google mGoogle;
    @JsonName("itunes")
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
