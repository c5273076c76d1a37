/*
 * When called, performs a user overwrite on a Firebase SyncTree. It optionally persists the write,
 * records it in the pending write tree, then applies it to the sync points and returns that
 * result. The timestamp also serves as the write id.
 */
package unnamed;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.SyncTree;
import com.google.firebase.database.core.UserWriteRecord;
import com.google.firebase.database.core.WriteTree;
import com.google.firebase.database.core.operation.OperationSource;
import com.google.firebase.database.core.operation.Overwrite;

import java.util.concurrent.Callable;

public class MeasurementCallable implements Callable {
    public final boolean flag;
    public final Path eventKey;
    public final TreeNode sourceParam;
    public final long timestamp;
    public final TreeNode targetParam;

    public final SyncTree owner;

    public MeasurementCallable(final SyncTree owner, boolean tracked, Path eventKey, TreeNode node, long lastSentResponse, TreeNode newSnap) {
        this.owner = owner;
        this.flag = tracked;
        this.eventKey = eventKey;
        this.sourceParam = node;
        this.timestamp = lastSentResponse;
        this.targetParam = newSnap;
    }

    @Override
    public Object call() {
        if(this.flag) {
            // Persistence stores sourceParam, while the write tree and the applied operation use
            // targetParam.
            this.owner.persistenceManager.saveUserOverwrite(this.eventKey, this.sourceParam, this.timestamp);
        }

        WriteTree writeLog = this.owner.pendingWriteTree;

        Path path = this.eventKey;
        TreeNode node = this.targetParam;
        Long time = this.timestamp;

        writeLog.allWrites.add(new UserWriteRecord(time.longValue(), path, node, true));
        writeLog.visibleWrites = writeLog.visibleWrites.addWrite(path, node);
        // The record and lastWriteId both take the timestamp as their id.
        writeLog.lastWriteId = time;

        return this.owner.applyOperationToSyncPoints(new Overwrite(OperationSource.USER, this.eventKey, this.targetParam));
    }
}
