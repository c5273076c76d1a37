package unnamed;

import com.crashlytics.android.core.CrashlyticsController;

import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A {@link CrashlyticsController.FileOutputStreamWriteAction} that writes device information as JSON to the
 * provided {@link FileOutputStream}.
 */
public class DeviceInfoWriter implements CrashlyticsController.FileOutputStreamWriteAction {
    public final int arch;
    public final int availableProcessors;
    public final long totalRam;
    public final long diskSpace;
    public final boolean emulator;
    public final Map ids;
    public final int state;

    /**
     * Constructs a new instance of {@link DeviceInfoWriter} holding the values to be written.
     *
     * @param owner               The owning {@link CrashlyticsController} instance; not used.
     * @param arch                The device's architecture value.
     * @param availableProcessors The number of available processors.
     * @param totalRam            The total RAM of the device.
     * @param diskSpace           The disk space of the device.
     * @param emulator            Whether or not the device is an emulator.
     * @param ids                 The device identifiers.
     * @param state               The device state value.
     */
    public DeviceInfoWriter(
            CrashlyticsController owner,
            int arch,
            int availableProcessors,
            long totalRam,
            long diskSpace,
            boolean emulator,
            Map ids,
            int state) {
        this.arch = arch;
        this.availableProcessors = availableProcessors;
        this.totalRam = totalRam;
        this.diskSpace = diskSpace;
        this.emulator = emulator;
        this.ids = ids;
        this.state = state;
    }

    /**
     * Writes the device information as a JSON {@link String}, encoded with the platform's
     * default charset, to the provided {@link FileOutputStream}.
     *
     * @param fos The {@link FileOutputStream} to where the JSON is to be written.
     * @throws IOException If an I/O error occurred.
     */
    @Override
    public void writeTo(FileOutputStream fos) throws IOException {
        // The stream is written in one call and neither flushed nor closed here; the caller owns
        // it.
        fos.write(
                new JSONObject(
                        new HashMap<String, Object>() {{
                                put("arch", arch);
                                // Build fields are read each time this runs, not captured in the
                                // constructor.
                                put("build_model", Build.MODEL);
                                put("available_processors", availableProcessors);
                                put("total_ram", totalRam);
                                put("disk_space", diskSpace);
                                put("is_emulator", emulator);
                                // The ids map is written as a nested JSON object.
                                put("ids", ids);
                                put("state", state);
                                put("build_manufacturer",  Build.MANUFACTURER);
                                put("build_product",  Build.PRODUCT);
                            }
                        }).toString().getBytes());
    }
}
