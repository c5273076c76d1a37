/*
 * One page of search results: Gson fills the hits list and the next string, each null if its key
 * is absent.
 */
package ru.dralerix.vku.Models.Shazam;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Tracks {

    @SerializedName("hits")
    public List<Hit> mHits;
    @SerializedName("next")
    public String mNext;

    public List<Hit> getHits() {
        return mHits;
    }

    public String getNext() {
        return mNext;
    }

    public void setHits(List<Hit> hits) {
        mHits = hits;
    }

    public void setNext(String next) {
        mNext = next;
    }

}
