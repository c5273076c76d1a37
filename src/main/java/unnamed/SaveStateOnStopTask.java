package unnamed;

import android.app.Activity;

/**
 * Forwards an activity's save-instance-state event to the client's service.
 */
public final class SaveStateOnStopTask extends AnalyticsClient.ClientTask {
    public final AnalyticsClient.ActivityCallbacks owner;
    public final Activity activity;
    public final ResultCallback2 callback;

    public SaveStateOnStopTask(AnalyticsClient.ActivityCallbacks owner, Activity activity, ResultCallback2 callback) {
        owner.outer.super(true);
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The activity is wrapped before the call; timestamp is inherited from ClientTask.
        this.owner.outer.service.onActivitySaveInstanceState(new ObjectWrapper<>(this.activity), this.callback, timestamp);
    }
}
