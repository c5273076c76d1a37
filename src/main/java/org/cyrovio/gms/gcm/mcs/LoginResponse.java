/*
 * Immutable Wire protobuf message for a login reply: a required id plus optional jid, error,
 * repeated settings, two stream counters, heartbeat configuration and server timestamp. Instances
 * come either from the public constructor or from filling a Builder and calling build, which
 * checks required fields before routing through the private constructor. Equality and hashing
 * cover all eight fields, and the hash is cached in the base class's hashCode field after its
 * first computation.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LoginResponse extends Message {

    /**
     * Defaults per field type: empty string for the text fields, an empty list for the repeated
     * settings, and zero for the numeric fields.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_JID = "";
    public static final List<Setting> DEFAULT_SETTING = Collections.emptyList();
    public static final Integer DEFAULT_STREAM_ID = 0;
    public static final Integer DEFAULT_LAST_STREAM_ID_RECEIVED = 0;
    public static final Long DEFAULT_SERVER_TIMESTAMP = 0L;

    /**
     * Tag 1 is the only field labelled REQUIRED, so Builder.build fails through
     * checkRequiredFields when id is left unset.
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String jid;

    @ProtoField(tag = 3)
    public final ErrorInfo error;

    /**
     * Repeated field; messageType names the class each element is decoded into.
     */
    @ProtoField(tag = 4, label = Label.REPEATED, messageType = Setting.class)
    public final List<Setting> setting;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer stream_id;

    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer last_stream_id_received;

    @ProtoField(tag = 7)
    public final HeartbeatConfig heartbeat_config;

    @ProtoField(tag = 8, type = Datatype.INT64)
    public final Long server_timestamp;

    public LoginResponse(String id, String jid, ErrorInfo error, List<Setting> setting, Integer stream_id, Integer last_stream_id_received, HeartbeatConfig heartbeat_config, Long server_timestamp) {
        this.id = id;
        this.jid = jid;
        this.error = error;
        // Only the list field passes through immutableCopyOf; every other field is stored as
        // given.
        this.setting = immutableCopyOf(setting);
        this.stream_id = stream_id;
        this.last_stream_id_received = last_stream_id_received;
        this.heartbeat_config = heartbeat_config;
        this.server_timestamp = server_timestamp;
    }

    /**
     * Reached only from Builder.build, after required fields are checked; it reuses the public
     * constructor and then passes the builder to the base class's setBuilder.
     */
    private LoginResponse(Builder builder) {
        this(builder.id, builder.jid, builder.error, builder.setting, builder.stream_id, builder.last_stream_id_received, builder.heartbeat_config, builder.server_timestamp);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LoginResponse)) return false;
        LoginResponse o = (LoginResponse) other;
        // Compares field by field with the base class's two-argument equals helper; an object of
        // another type is never equal, even with matching field values.
        return equals(id, o.id)
                && equals(jid, o.jid)
                && equals(error, o.error)
                && equals(setting, o.setting)
                && equals(stream_id, o.stream_id)
                && equals(last_stream_id_received, o.last_stream_id_received)
                && equals(heartbeat_config, o.heartbeat_config)
                && equals(server_timestamp, o.server_timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero in the cached field means not yet computed, so a message whose fields combine to 0
        // is rehashed on every call.
        if (result == 0) {
            // Fields combine in declaration order with multiplier 37; a null field adds 0 except
            // the setting list, which adds 1, so with every field null the result is 1 after
            // setting, then times 37 four more times, giving 1874161.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (jid != null ? jid.hashCode() : 0);
            result = result * 37 + (error != null ? error.hashCode() : 0);
            result = result * 37 + (setting != null ? setting.hashCode() : 1);
            result = result * 37 + (stream_id != null ? stream_id.hashCode() : 0);
            result = result * 37 + (last_stream_id_received != null ? last_stream_id_received.hashCode() : 0);
            result = result * 37 + (heartbeat_config != null ? heartbeat_config.hashCode() : 0);
            result = result * 37 + (server_timestamp != null ? server_timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LoginResponse> {

        public String id;
        public String jid;
        public ErrorInfo error;
        public List<Setting> setting;
        public Integer stream_id;
        public Integer last_stream_id_received;
        public HeartbeatConfig heartbeat_config;
        public Long server_timestamp;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so a few fields can be changed and rebuilt; a
         * null message leaves every field unset after the super call. The settings list passes
         * through copyOf, while the rest are assigned directly.
         */
        public Builder(LoginResponse message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.jid = message.jid;
            this.error = message.error;
            this.setting = copyOf(message.setting);
            this.stream_id = message.stream_id;
            this.last_stream_id_received = message.last_stream_id_received;
            this.heartbeat_config = message.heartbeat_config;
            this.server_timestamp = message.server_timestamp;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder jid(String jid) {
            this.jid = jid;
            return this;
        }

        public Builder error(ErrorInfo error) {
            this.error = error;
            return this;
        }

        /**
         * The list is run through checkForNulls before storing; the other setters store their
         * argument unchecked.
         */
        public Builder setting(List<Setting> setting) {
            this.setting = checkForNulls(setting);
            return this;
        }

        public Builder stream_id(Integer stream_id) {
            this.stream_id = stream_id;
            return this;
        }

        public Builder last_stream_id_received(Integer last_stream_id_received) {
            this.last_stream_id_received = last_stream_id_received;
            return this;
        }

        public Builder heartbeat_config(HeartbeatConfig heartbeat_config) {
            this.heartbeat_config = heartbeat_config;
            return this;
        }

        public Builder server_timestamp(Long server_timestamp) {
            this.server_timestamp = server_timestamp;
            return this;
        }

        @Override
        public LoginResponse build() {
            // Runs before construction so a missing id is rejected rather than built into a
            // message.
            checkRequiredFields();
            return new LoginResponse(this);
        }
    }
}
