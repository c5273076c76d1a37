// Stand-in for com.google.firebase.database.core.UserWriteRecord (firebase-database, not served by Maven
// Central): one write the user made, by its id, at a path, with the data written.
package com.google.firebase.database.core;

import unnamed.TreeNode;

public class UserWriteRecord {
    private final long writeId;
    private final Path path;
    private final TreeNode overwrite;
    private final boolean visible;

    public UserWriteRecord(long writeId, Path path, TreeNode overwrite, boolean visible) {
        this.writeId = writeId;
        this.path = path;
        this.overwrite = overwrite;
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "UserWriteRecord{id=" + writeId + " path=" + path + " visible=" + visible + " overwrite=" + overwrite + "}";
    }
}
