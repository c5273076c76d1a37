/*
 * Looks up string resources by name at run time, in the package that owns the Google Play services
 * common strings.
 */
package unnamed;

import com.google.android.gms.common.R;
import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.content.res.Resources;

public class StringResourceLookup {
    public StringResourceLookup(Context context) {
        Preconditions.checkNotNull(context);
        resources = context.getResources();
        // The package name is read from a known string resource of that library, so lookups use
        // its resource package.
        packageName = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public final Resources resources;
    public final String packageName;

    public String getStringByName(String name) {
        int i = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name; callers then get null rather than an
        // exception.
        if (i == 0) {
            return null;
        }
        return resources.getString(i);
    }
}
