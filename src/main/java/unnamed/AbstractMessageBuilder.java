package unnamed;

import com.google.android.gms.internal.measurement.zzdf;
import com.google.android.gms.internal.measurement.zzel;
import com.google.android.gms.internal.measurement.zzfi;
import com.google.android.gms.internal.measurement.zzgh;
import com.google.android.gms.internal.measurement.zzgi;

public abstract class AbstractMessageBuilder<MessageType extends zzdf<MessageType, ?>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements zzgh {
    /**
     * Only a message that is an instance of builder.zzuh()'s class can be merged. Anything else throws
     * IllegalArgumentException.
     */
    public final zzgh zza(zzgi message) {
        BuilderType builder = (BuilderType) this;
        if (!builder.zzuh().getClass().isInstance(message)) {
            throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
        }
        builder.zza((MessageType) message);
        return builder;
    }

    public final zzgh zza(byte[] bytes, zzel registry) throws zzfi {
        int length = bytes.length;
        BuilderType builder = (BuilderType) this;
        builder.zza(bytes, 0, length, registry);
        return builder;
    }

    /**
     * Parses the whole array, using the registry from zzel.zztp().
     */
    public final zzgh zza(byte[] bytes) throws zzfi {
        int length = bytes.length;
        BuilderType builder = (BuilderType) this;
        builder.zza(bytes, 0, length, zzel.zztp());
        return builder;
    }

    /**
     * Merges a message of this builder's own type.
     */
    protected abstract BuilderType zza(MessageType message);

    /**
     * Merges length bytes from offset on.
     */
    public abstract BuilderType zza(byte[] bytes, int offset, int length, zzel registry) throws zzfi;
}
