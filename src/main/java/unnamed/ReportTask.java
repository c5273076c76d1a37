/*
 * Applies a server merge: the map is turned into a CompoundWrite, the persisted server cache at
 * key is updated first, and then a SERVER-sourced Merge is applied to the SyncTree's sync points.
 * call() returns whatever applyOperationToSyncPoints returns.
 */
package unnamed;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.SyncTree;
import com.google.firebase.database.core.operation.Merge;
import com.google.firebase.database.core.operation.OperationSource;

import java.util.Map;
import java.util.concurrent.Callable;

public class ReportTask implements Callable {
    public final SyncTree owner;

    public final Map params;
    public final Path key;

    public ReportTask(SyncTree queryEvents, Map map, Path key) {
        this.owner = queryEvents;
        this.params = map;
        this.key = key;
    }

    @Override
    public Object call() {
        CompoundWrite write = CompoundWrite.fromPathMerge(this.params);
        // The cache is written before the sync points are updated, so the persisted state already
        // has the merge when views react to it.
        this.owner.persistenceManager.updateServerCache(this.key, write);
        return this.owner.applyOperationToSyncPoints(new Merge(OperationSource.SERVER, this.key, write));
    }
}
