package unnamed;

import java.util.concurrent.Callable;

public class MeasurementCallable implements Callable {
    public final boolean flag;
    public final DataPath eventKey;
    public final DataNode sourceParam;
    public final long timestamp;
    public final DataNode targetParam;

    public final QueryEvents owner;

    public MeasurementCallable(final QueryEvents owner, boolean tracked, DataPath eventKey, DataNode node, long lastSentResponse, DataNode newSnap) {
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
            this.owner.persistence.saveOverwrite(this.eventKey, this.sourceParam, this.timestamp);
        }

        WriteLog writeLog = this.owner.writeLog;

        DataPath path = this.eventKey;
        DataNode node = this.targetParam;
        Long time = this.timestamp;

        writeLog.records.add(new WriteRecord(time.longValue(), path, node));
        writeLog.visibleWrites = writeLog.visibleWrites.addWrite(path, node);
        writeLog.lastTimestamp = time;

        return QueryEvents.applyOperation(this.owner, new OverwriteOperation(OperationSource.USER, this.eventKey, this.targetParam));
    }
}
