/*
 * A wire-format message that pairs a required integer id with a required byte payload. Builder
 * collects both values, and build() checks that both are set before calling the private
 * constructor. equals compares id and data, and hashCode caches a combination of the two.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * An extension carried by an IQ stanza or an error: a numeric id and its raw payload. Both fields
 * are REQUIRED.
 */
public final class Extension extends Message {

    public static final Integer DEFAULT_ID = 0;
    /**
     * Neither constructor applies these defaults, so an absent field remains null.
     */
    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT32)
    public final Integer id;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.BYTES)
    public final ByteString data;

    public Extension(Integer id, ByteString data) {
        this.id = id;
        this.data = data;
    }

    private Extension(Builder builder) {
        this(builder.id, builder.data);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Extension)) return false;
        Extension o = (Extension) other;
        return equals(id, o.id)
                && equals(data, o.data);
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily; 0 stands for "not yet computed". With id 2 and data null,
        // the result is 2*37 = 74. If both fields are null it is 0 and is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Extension> {

        public Integer id;
        public ByteString data;

        public Builder() {
        }

        /**
         * Copying from null yields a builder with both fields unset.
         */
        public Builder(Extension message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.data = message.data;
        }
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }
        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }
        @Override
        public Extension build() {
            // build() refuses to produce an Extension unless both id and data are set.
            checkRequiredFields();
            return new Extension(this);
        }
    }
}
