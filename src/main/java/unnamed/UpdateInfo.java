package unnamed;

/**
 * The update description read from update.json: the newest version code and where its APK is.
 */
public class UpdateInfo {
    public int versionCode;
    public String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }
}
