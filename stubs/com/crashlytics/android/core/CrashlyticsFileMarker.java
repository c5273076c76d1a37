// Stand-in for com.crashlytics.android.core.CrashlyticsFileMarker (Crashlytics core, not served by
// Maven Central): an empty file whose presence marks a state that outlives the process.
package com.crashlytics.android.core;

import java.io.File;
import java.io.IOException;

public class CrashlyticsFileMarker {
    private final File markerFile;

    public CrashlyticsFileMarker(String markerName, File directory) {
        this.markerFile = new File(directory, markerName);
    }

    /**
     * Creates the marker file; false if it was there already or can't be made.
     */
    public boolean create() {
        try {
            return markerFile.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
