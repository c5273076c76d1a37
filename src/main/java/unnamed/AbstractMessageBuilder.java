package unnamed;

public abstract class AbstractMessageBuilder<MessageType extends vs0<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>> implements mv0 {
    /**
     * Only a message that is an instance of builder.c's class can be merged. Anything else throws
     * IllegalArgumentException.
     */
    public final mv0 a(nv0 message) {
        eu0.b builder = (eu0.b) this;
        if (!builder.c.getClass().isInstance(message)) {
            throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
        }
        builder.a((eu0) message);
        return builder;
    }

    public final mv0 a(byte[] bytes, rt0 registry) {
        int length = bytes.length;
        eu0.b builder = (eu0.b) this;
        builder.a(bytes, length, registry);
        return builder;
    }

    /**
     * Parses the whole array, using the registry from rt0.a().
     */
    public final mv0 a(byte[] bytes) {
        int length = bytes.length;
        eu0.b builder = (eu0.b) this;
        builder.a(bytes, length, rt0.a());
        return builder;
    }
}
