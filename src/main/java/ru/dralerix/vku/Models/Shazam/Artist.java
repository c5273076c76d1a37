package ru.dralerix.vku.Models.Shazam;

import unnamed.ny1;

/**
 * id is held as a String here, not a number.
 */
public class Artist {

    @ny1("id")
    public String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

}
