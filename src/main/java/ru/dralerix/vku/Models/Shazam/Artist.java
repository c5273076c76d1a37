/*
 * Holds only an artist id string, which Gson reads from the JSON key id.
 */
package ru.dralerix.vku.Models.Shazam;

import com.google.gson.annotations.SerializedName;

public class Artist {

    @SerializedName("id")
    public String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

}
