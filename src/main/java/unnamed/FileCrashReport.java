/*
 * Presents one crash file on disk as a Java report. It carries a copy of the given headers and
 * adds the invalid-file headers from ReportUploader when the file is empty. The identifier is
 * derived from the file name, and the file is deleted on remove.
 */
package unnamed;

import com.crashlytics.android.core.Report;
import com.crashlytics.android.core.ReportUploader;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Logger;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FileCrashReport implements Report {
    public final Map<String, String> customMetadata;
    public final File[] reportFiles;
    public final File reportFile;

    public FileCrashReport(File file, Map<String, String> metadata) {
        reportFile = file;
        reportFiles = new File[] {file};
        // Copied so that adding the invalid-file headers never changes the caller's map.
        customMetadata = new HashMap<>(metadata);
        if (reportFile.length() == 0) {
            customMetadata.putAll(ReportUploader.HEADER_INVALID_CLS_FILE);
        }
    }

    @Override
    public String getIdentifier() {
        String fileName = getFileName();
        // 46 is '.', so the last extension is cut: "abc.cls" gives "abc". A name with no dot makes
        // substring(0, -1) throw.
        return fileName.substring(0, fileName.lastIndexOf(46));
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        return Collections.unmodifiableMap(customMetadata);
    }

    @Override
    public File[] getFiles() {
        return reportFiles;
    }

    @Override
    public String getFileName() {
        return getFile().getName();
    }

    @Override
    public Report.Type getType() {
        return Report.Type.JAVA;
    }

    @Override
    public File getFile() {
        return reportFile;
    }

    @Override
    public void remove() {
        Logger logger = Fabric.getLogger();
        String message = "Removing report at " + reportFile.getPath();
        // Level 3 is Log.DEBUG; the message is written only when the Fabric logger allows that
        // level.
        if (logger.isLoggable("CrashlyticsCore", 3)) {
            Log.d("CrashlyticsCore", message, null);
        }
        reportFile.delete();
    }
}
