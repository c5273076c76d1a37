package ru.dralerix.vku.Models.Shazam;

import unnamed.ny1;

/**
 * Two strings, either of which may be null. Each ny1 string matches the field name without the m
 * prefix.
 */
public class Beacondata {

    @ny1("providername")
    public String mProvidername;
    @ny1("type")
    public String mType;

    public String getProvidername() {
        return mProvidername;
    }

    public String getType() {
        return mType;
    }

    public void setProvidername(String providername) {
        mProvidername = providername;
    }

    public void setType(String type) {
        mType = type;
    }

}
