/*
 * Base DataSubscriber that hands results and failures to subclass hooks and closes the data source
 * afterwards. A failure always closes it; a result closes it only when the source had already
 * finished. Cancellation and progress are ignored.
 */
package unnamed;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

public abstract class AbstractDataSubscriber<T> implements DataSubscriber<T> {
    public AbstractDataSubscriber() {}
    public abstract void onNewResultImpl(DataSource<T> dataSource);
    public abstract void onFailureImpl(DataSource<T> dataSource);
    @Override
    public void onNewResult(DataSource<T> dataSource) {
        DataSource<T> closeableDataSource = dataSource;
        // Read before the hook runs, so intermediate results leave the source open for later ones.
        boolean shouldClose = closeableDataSource.isFinished();
        try {
            onNewResultImpl(dataSource);
        } finally {
            if (shouldClose) {
                closeableDataSource.close();
            }
        }
    }
    @Override
    public void onFailure(DataSource<T> dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            dataSource.close();
        }
    }
    @Override
    public void onCancellation(DataSource<T> dataSource) {}
    @Override
    public void onProgressUpdate(DataSource<T> dataSource) {}
}
