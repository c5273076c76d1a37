/*
 * Stands in for the device's audio effect engine behind BassBoost and PresetReverb (named in robolectric.properties; the
 * Equalizer's is HostEqualizer). Robolectric's ShadowAudioEffect answers a value it never stored with four zero bytes,
 * which a two-byte value (the bass strength, the reverb preset) can't hold. As on a device, a value set reads back, and
 * a value never set reads as zero of its own size.
 */
package host;

import android.media.audiofx.AudioEffect;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(AudioEffect.class)
public class HostAudioEffect extends ShadowAudioEffect {
    private final Map<ByteBuffer, byte[]> values = new HashMap<>();

    @Implementation
    @Override
    protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        values.put(ByteBuffer.wrap(Arrays.copyOf(param, paramSize)), Arrays.copyOf(value, valueSize));
        return 0;
    }

    /** Returns the value's size, as the engine does. */
    @Implementation
    @Override
    protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value) {
        byte[] stored = values.getOrDefault(ByteBuffer.wrap(Arrays.copyOf(param, paramSize)), new byte[valueSize]);
        System.arraycopy(stored, 0, value, 0, valueSize);
        return valueSize;
    }
}
