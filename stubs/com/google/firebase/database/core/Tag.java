// Stand-in for com.google.firebase.database.core.Tag (firebase-database, not served by Maven Central): the
// number that tells one listened query from another.
package com.google.firebase.database.core;

public class Tag {
    private final long tagNumber;

    public Tag(long tagNumber) {
        this.tagNumber = tagNumber;
    }

    @Override
    public String toString() {
        return "Tag{tagNumber=" + tagNumber + "}";
    }
}
