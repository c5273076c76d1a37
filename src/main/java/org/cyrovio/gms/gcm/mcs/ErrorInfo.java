/*
 * A wire-format message for an error: a required integer code, an optional message and type
 * string, and an optional Extension. It is built either directly through the public constructor or
 * through Builder, whose build() checks the required field before calling the private constructor.
 * equals compares all four fields, and hashCode caches its result in the inherited hashCode field.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An error reported in an IQ stanza or a login response. Only code is REQUIRED.
 */
public final class ErrorInfo extends Message {

    /**
     * These defaults are not applied by the constructors, which store exactly what they are given,
     * so an unset field stays null.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_TYPE = "";
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT32)
    public final Integer code;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String message;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String type;
    @ProtoField(tag = 4)
    public final Extension extension;

    public ErrorInfo(Integer code, String message, String type, Extension extension) {
        this.code = code;
        this.message = message;
        this.type = type;
        this.extension = extension;
    }

    private ErrorInfo(Builder builder) {
        this(builder.code, builder.message, builder.type, builder.extension);
        // The builder is handed to the base class only after all four fields have been assigned
        // through the public constructor.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ErrorInfo)) return false;
        ErrorInfo o = (ErrorInfo) other;
        return equals(code, o.code)
                && equals(message, o.message)
                && equals(type, o.type)
                && equals(extension, o.extension);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed yet". When all four fields are null the hash
        // really is 0, so it is recomputed on every call. With code 5 and the rest null, it is
        // ((5*37+0)*37+0)*37+0 = 253265.
        int result = hashCode;
        if (result == 0) {
            result = code != null ? code.hashCode() : 0;
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (extension != null ? extension.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ErrorInfo> {

        public Integer code;
        public String message;
        public String type;
        public Extension extension;

        public Builder() {
        }

        /**
         * A null message gives an empty builder, because the base constructor still runs before
         * the early return.
         */
        public Builder(ErrorInfo message) {
            super(message);
            if (message == null) return;
            this.code = message.code;
            this.message = message.message;
            this.type = message.type;
            this.extension = message.extension;
        }
        public Builder code(Integer code) {
            this.code = code;
            return this;
        }
        public Builder message(String message) {
            this.message = message;
            return this;
        }
        public Builder type(String type) {
            this.type = type;
            return this;
        }
        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }
        @Override
        public ErrorInfo build() {
            // checkRequiredFields rejects a builder whose code is still null. The other three
            // fields may be left unset.
            checkRequiredFields();
            return new ErrorInfo(this);
        }
    }
}
