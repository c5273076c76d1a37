// Stand-in for com.google.firebase.database.snapshot.PathIndex (firebase-database, not served by Maven
// Central): the index that orders children by the value at a path below each child.
package com.google.firebase.database.snapshot;

import com.google.firebase.database.core.Path;

public class PathIndex extends Index {
    private final Path indexPath;

    public PathIndex(Path indexPath) {
        this.indexPath = indexPath;
    }

    @Override
    public String getQueryDefinition() {
        return indexPath.toString().substring(1);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PathIndex && indexPath.equals(((PathIndex) other).indexPath);
    }

    @Override
    public int hashCode() {
        return indexPath.hashCode();
    }
}
