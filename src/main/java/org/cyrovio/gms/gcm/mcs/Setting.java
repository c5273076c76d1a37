/*
 * Wire protobuf message for one name and value string pair, both labelled REQUIRED; LoginResponse
 * keeps a repeated list of these. Instances come from the constructor or from Builder.build, which
 * checks that both fields are set before constructing.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Setting extends Message {

    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_VALUE = "";

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String name;

    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String value;

    public Setting(String name, String value) {
        this.name = name;
        this.value = value;
    }

    private Setting(Builder builder) {
        this(builder.name, builder.value);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Setting)) return false;
        Setting o = (Setting) other;
        return equals(name, o.name)
                && equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // Name hash times 37 plus value hash, with null counting as 0; name "a" (hash 97) and
        // value "" give 97 * 37 = 3589. When both are null the result is 0, which the cache treats
        // as uncomputed, so it is recalculated on each call.
        int result = hashCode;
        if (result == 0) {
            result = name != null ? name.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Setting> {

        public String name;
        public String value;

        public Builder() {
        }

        public Builder(Setting message) {
            super(message);
            if (message == null) return;
            this.name = message.name;
            this.value = message.value;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public Setting build() {
            // Rejects a builder missing either name or value before the private constructor runs.
            checkRequiredFields();
            return new Setting(this);
        }
    }
}
