// Stand-in for com.google.firebase.database.Query (firebase-database, not served by Maven Central): a location
// (a path) in one database (its Repo); unnamed.PathReference, the project's copy of a reference, builds on it.
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class Query {
    public final Repo repo;
    public final Path path;

    protected Query(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }
}
