// Stand-in for com.google.firebase.database.core.persistence.TrackedQueryManager (firebase-database, not
// served by Maven Central): keeps the tracked queries, the latest state of each by its query.
package com.google.firebase.database.core.persistence;

import java.util.HashMap;
import java.util.Map;

import unnamed.QuerySpec;

public class TrackedQueryManager {
    private final Map<QuerySpec, TrackedQuery> trackedQueries = new HashMap<>();

    public void saveTrackedQuery(TrackedQuery trackedQuery) {
        trackedQueries.put(trackedQuery.querySpec, trackedQuery);
    }
}
