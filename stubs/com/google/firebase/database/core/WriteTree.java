// Stand-in for com.google.firebase.database.core.WriteTree (firebase-database, not served by Maven Central):
// the user's writes not yet acknowledged, in order, and the data they make visible.
package com.google.firebase.database.core;

import java.util.ArrayList;
import java.util.List;

public class WriteTree {
    public final List<UserWriteRecord> allWrites = new ArrayList<>();
    public CompoundWrite visibleWrites = CompoundWrite.emptyWrite();
    public Long lastWriteId = -1L;
}
