package unnamed;

import com.google.firebase.database.core.ListenHashProvider;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.SnapshotHolder;
import com.google.firebase.database.core.SyncTree;
import com.google.firebase.database.core.Tag;

import java.util.List;

/**
 * Listener that applies the cached data of a query once it is listened to
 *
 */
public class SnapshotListener implements SyncTree.ListenProvider
{

	/** Queue the work is posted to */
	public final Repo handler;

	/**
	 * @param handler queue the work is posted to
	 */
	public SnapshotListener(Repo handler)
	{
		this.handler = handler;
	}

	/**
	 * Posts a task that applies the cached node at the query's path, if any
	 */
	@Override
	public void startListening(final QuerySpec query,
		final Tag tag,
		final ListenHashProvider state,
		final SyncTree.CompletionListener callback)
	{
		// The work runs later on the handler's queue, not on the calling thread.
		handler.scheduleNow(new Runnable() {
			@Override
			public void run() {
				SnapshotHolder cache = handler.infoData;
				TreeNode node = cache.getNode(query.path);
				// An empty cached node posts no events and never calls onComplete.
				if (!node.isEmpty()) {
					List events = handler.infoSyncTree.applyServerOverwrite(query.path, node);
					handler.postEvents(events);
					callback.onListenComplete(null);
				}
			}
		});
	}

	/**
	 * Cancellation needs no work here.
	 */
	@Override
	public void stopListening(QuerySpec query, Tag tag)
	{

	}
}
