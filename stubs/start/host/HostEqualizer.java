/*
 * Stands in for the device's equalizer engine behind android.media.audiofx.Equalizer (named in robolectric.properties):
 * five bands at a device's centre frequencies, a level range of -1500..1500 mB and no built-in presets. The band levels
 * and the current preset are kept as setBandLevel, usePreset and setProperties set them, and read back by getBandLevel,
 * getCurrentPreset and getProperties. Any other value is HostAudioEffect's.
 */
package host;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implements;

@Implements(Equalizer.class)
public class HostEqualizer extends HostAudioEffect {
    /** Equalizer's own (hidden) parameter for getProperties and setProperties. */
    private static final int PARAM_PROPERTIES = 9;
    private static final int[] CENTRES_HZ = {60, 230, 910, 3600, 14000};
    private final short[] levels = new short[CENTRES_HZ.length];
    private short preset = -1;

    @Override
    protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        switch (p.getInt(0)) {
            case Equalizer.PARAM_BAND_LEVEL:
                // a band set by hand leaves any preset
                levels[p.getInt(4)] = v.getShort(0);
                preset = -1;
                return 0;
            case Equalizer.PARAM_CURRENT_PRESET:
                preset = v.getShort(0);
                return 0;
            case PARAM_PROPERTIES:
                // the preset, the number of bands, then each band's level
                preset = v.getShort(0);
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = v.getShort(4 + 2 * i);
                }
                return 0;
            default:
                return super.native_setParameter(paramSize, param, valueSize, value);
        }
    }

    @Override
    protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        switch (p.getInt(0)) {
            case Equalizer.PARAM_NUM_BANDS:
                v.putShort((short) levels.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                v.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                v.putShort(levels[p.getInt(4)]);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                // in milliHertz
                v.putInt(CENTRES_HZ[p.getInt(4)] * 1000);
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                v.putShort(preset);
                break;
            case PARAM_PROPERTIES:
                v.putShort(preset).putShort((short) levels.length);
                for (short level : levels) {
                    v.putShort(level);
                }
                break;
            default:
                return super.native_getParameter(paramSize, param, valueSize, value);
        }
        return valueSize;
    }
}
