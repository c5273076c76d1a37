package unnamed;

import java.util.List;

/**
 * Listener that applies the cached data of a query once it is listened to
 *
 */
public class SnapshotListener implements QueryEvents.Listener
{

	/** Queue the work is posted to */
	public final TaskQueue handler;

	/**
	 * @param handler queue the work is posted to
	 */
	public SnapshotListener(TaskQueue handler)
	{
		this.handler = handler;
	}

	/**
	 * Posts a task that applies the cached node at the query's path, if any
	 */
	@Override
	public void onDataChange(final QuerySpec query,
		final ListenTag tag,
		final ListenState state,
		final QueryEvents.Callback callback)
	{
		// The work runs later on the handler's queue, not on the calling thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ServerCache cache = handler.cache;
				TreeNode node = cache.root.getChild(query.path);
				// An empty cached node posts no events and never calls onComplete.
				if (!node.isEmpty()) {
					List events = handler.syncTree.applyUpdate(query.path, node);
					handler.postEvents(events);
					((QueryEvents.Completion)callback).onComplete(null);
				}
			}
		});
	}

	/**
	 * Cancellation needs no work here.
	 */
	@Override
	public void onCancelled(QuerySpec query, ListenTag tag)
	{

	}
}
