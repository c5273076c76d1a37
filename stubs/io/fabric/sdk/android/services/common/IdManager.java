// Stand-in for io.fabric.sdk.android.services.common.IdManager (Fabric SDK, not served by Maven
// Central): the identifiers of the app, its install and the device that the kits report with.
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.fabric.sdk.android.Kit;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class IdManager {

    public enum DeviceIdentifierType {
        FONT_TOKEN
    }

    private final Context appContext;
    private final String appIdentifier;
    private final boolean collectHardwareIds;
    private final Collection<Kit> kits;

    public IdManager(Context appContext, String appIdentifier, boolean collectHardwareIds, Collection<Kit> kits) {
        this.appContext = appContext;
        this.appIdentifier = appIdentifier;
        this.collectHardwareIds = collectHardwareIds;
        this.kits = kits;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    /**
     * A random id made on the first call and kept in the app's preferences, so it stays the same
     * until the app is reinstalled or its data is cleared.
     */
    public synchronized String getAppInstallIdentifier() {
        SharedPreferences prefs = appContext.getSharedPreferences("io.fabric.sdk.android.IdManager", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_uuid", id).apply();
        }
        return id;
    }

    /**
     * The identifiers the kits that provide any give, together.
     */
    public Map<DeviceIdentifierType, String> getDeviceIdentifiers() {
        Map<DeviceIdentifierType, String> ids = new EnumMap<>(DeviceIdentifierType.class);
        for (Kit kit : kits) {
            if (kit instanceof DeviceIdentifierProvider) {
                ids.putAll(((DeviceIdentifierProvider) kit).getDeviceIdentifiers());
            }
        }
        return ids;
    }

    public boolean shouldCollectHardwareIds() {
        return collectHardwareIds;
    }

    /**
     * Asks the device's advertising-id service (not from the main thread); null when it can't
     * answer.
     */
    public AdvertisingInfo getAdvertisingInfo() {
        try {
            return new AdvertisingInfo(AdvertisingIdClient.getAdvertisingIdInfo(appContext).isLimitAdTrackingEnabled());
        } catch (Exception e) {
            return null;
        }
    }

    // Each part below is joined with '/' to another, so the parts carry none themselves.

    public String getOsDisplayVersionString() {
        return Build.VERSION.RELEASE.replace("/", "");
    }

    public String getOsBuildVersionString() {
        return Build.VERSION.INCREMENTAL.replace("/", "");
    }

    /**
     * The maker and the model, joined by '/'.
     */
    public String getModelName() {
        return Build.MANUFACTURER.replace("/", "") + "/" + Build.MODEL.replace("/", "");
    }
}
