// Stand-in for com.google.firebase.database.core.persistence.TrackedQuery (firebase-database, not served by
// Maven Central): a query (unnamed.QuerySpec) whose data is kept, and whether that data is complete.
package com.google.firebase.database.core.persistence;

import unnamed.QuerySpec;

public final class TrackedQuery {
    public final long id;
    public final QuerySpec querySpec;
    public final long lastUse;
    public final boolean complete;
    public final boolean active;

    public TrackedQuery(long id, QuerySpec querySpec, long lastUse, boolean complete, boolean active) {
        this.id = id;
        this.querySpec = querySpec;
        this.lastUse = lastUse;
        this.complete = complete;
        this.active = active;
    }

    public TrackedQuery setComplete() {
        return new TrackedQuery(id, querySpec, lastUse, true, active);
    }
}
