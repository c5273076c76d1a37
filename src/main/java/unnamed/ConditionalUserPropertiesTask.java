package unnamed;

public final class ConditionalUserPropertiesTask extends AnalyticsClient.ClientTask {

  public final AnalyticsClient owner;
  public final String origin;
  public final String name;
  public final SaveStateCallback callback;

  public ConditionalUserPropertiesTask(
          AnalyticsClient owner, String origin, String name, SaveStateCallback callback) {
    // ClientTask is an inner class, so it must be built on the owner instance.
    owner.super(true);
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.callback = callback;
  }

  @Override
  public final void doInBackground() {
    owner.service.getConditionalUserProperties(origin, name, callback);
  }

  @Override
  public final void onPostExecute() {
    // The callback always receives null here.
    callback.onResult(null);
  }
}
