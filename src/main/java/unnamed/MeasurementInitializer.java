/*
 * Task that connects an AnalyticsClient to the measurement module and initializes it. execute
 * clears the owner's pending task list. It keeps the app ids and the owner tag only when hasIds
 * accepts both. It then decides whether to prefer the newest module, creates the client and passes
 * it a MeasurementConfig built from the chosen module version. Any exception goes to
 * owner.reportError instead of propagating.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;

public final class MeasurementInitializer extends AnalyticsClient.ClientTask {
    public final Bundle bundle;
    public final Context context;
    public final String appId;
    public final String appInstanceId;
    public final AnalyticsClient owner;

    public MeasurementInitializer(AnalyticsClient owner, String appId, String appInstanceId, Context context, Bundle bundle) {
        // Qualified super call: ClientTask is an inner class of AnalyticsClient, so this task is
        // bound to owner.
        owner.super(true);
        this.owner = owner;
        this.appId = appId;
        this.appInstanceId = appInstanceId;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public final void execute() {
        try {
            owner.pendingTasks = new ArrayList();
            String tag = null;
            boolean preferNewest = false;
            String id;
            String instanceId;
            if (AnalyticsClient.hasIds(this.appId, this.appInstanceId)) {
                instanceId = this.appInstanceId;
                id = this.appId;
                tag = owner.tag;
            } else {
                id = null;
                instanceId = null;
            }
            AnalyticsClient.prepare(this.context);
            // Same as forceNewest || id != null; id is non-null only when hasIds passed.
            if (AnalyticsClient.forceNewest) {
                preferNewest = true;
            } else if (id == null) {
                preferNewest = false;
            } else {
                preferNewest = true;
            }
            owner.client = owner.createClient(this.context, preferNewest);
            // Without a client there is nothing to initialize, so the task stops after logging.
            if (owner.client == null) {
                Log.w(owner.tag, "Failed to connect to measurement client.");
                return;
            }
            int localVersion = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite");
            int remoteVersion = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite", false);
            int version;
            boolean useLocalModule;
            // Example: when preferring newest, local 10 and remote 12 give version 12 with
            // useLocalModule false. Otherwise local 0 and remote 12 give 12 with useLocalModule
            // false, while local 10 keeps version 10 and useLocalModule true.
            if (preferNewest) {
                version = Math.max(localVersion, remoteVersion);
                useLocalModule = remoteVersion < localVersion;
            } else {
                version = localVersion > 0 ? localVersion : remoteVersion;
                useLocalModule = localVersion > 0;
            }
            MeasurementConfig config = new MeasurementConfig(19000L, version, useLocalModule, tag, id, instanceId, this.bundle);
            // timestamp is inherited from ClientTask.
            owner.client.initialize(new ObjectWrapper<>(this.context), config, timestamp);
        } catch (Exception e) {
            owner.reportError(e, true, false);
        }
    }

}
