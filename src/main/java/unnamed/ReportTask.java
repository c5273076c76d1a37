package unnamed;

import java.util.Map;
import java.util.concurrent.Callable;

public class ReportTask implements Callable {
    public final QueryEvents owner;

    public final Map params;
    public final mp1 key;

    public ReportTask(QueryEvents queryEvents, Map map, mp1 key) {
        this.owner = queryEvents;
        this.params = map;
        this.key = key;
    }

    @Override
    public Object call() {
        cp1 write = cp1.a(this.params);
        this.owner.f.b(this.key, write);
        return QueryEvents.a(this.owner, new xq1(zq1.e, this.key, write));
    }
}
