package unnamed;

public final class MaxUserPropertiesTask extends AnalyticsClient.ClientTask
{
	public final AnalyticsClient parent;
	public final String packageName;
	public final SaveStateCallback callback;

	public MaxUserPropertiesTask(AnalyticsClient client, String packageName, SaveStateCallback callback)
	{
		// ClientTask is an inner class of AnalyticsClient, so the enclosing instance goes through
		// a qualified super call.
		client.super(true);
		parent = client;
		this.packageName = packageName;
		this.callback = callback;
	}

	@Override
	public final void executeQuery()
	{
		parent.service.getMaxUserProperties(packageName, callback);
	}

	@Override
	public final void deliverEmpty()
	{
		// The callback still gets a null result, so it is never left waiting.
		callback.onResult(null);
	}

}
