/*
 * Holds one heartbeat configuration message as an immutable Wire message: an optional flag, an
 * address string and an interval in milliseconds, on protobuf tags 1 to 3. Instances come either
 * from the public constructor or from Builder, whose mutable public fields build() reads once
 * through the private constructor. That path also passes the builder to the base class through
 * setBuilder. equals and hashCode look only at the three declared fields.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeartbeatConfig extends Message {

    /**
     * These defaults are not applied by either constructor or by the builder, so a field that is
     * never set stays null.
     */
    public static final Boolean DEFAULT_UPLOAD_STAT = false;
    public static final String DEFAULT_IP = "";
    public static final Integer DEFAULT_INTERVAL_MS = 0;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public final Boolean upload_stat;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String ip;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer interval_ms;

    public HeartbeatConfig(Boolean upload_stat, String ip, Integer interval_ms) {
        this.upload_stat = upload_stat;
        this.ip = ip;
        this.interval_ms = interval_ms;
    }

    private HeartbeatConfig(Builder builder) {
        this(builder.upload_stat, builder.ip, builder.interval_ms);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HeartbeatConfig)) return false;
        HeartbeatConfig o = (HeartbeatConfig) other;
        return equals(upload_stat, o.upload_stat)
                && equals(ip, o.ip)
                && equals(interval_ms, o.interval_ms);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. For
        // example, upload_stat=false, ip=null and interval_ms=0 give 1237*37*37 = 1693453. A
        // message whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = upload_stat != null ? upload_stat.hashCode() : 0;
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (interval_ms != null ? interval_ms.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HeartbeatConfig> {

        public Boolean upload_stat;
        public String ip;
        public Integer interval_ms;

        public Builder() {
        }

        public Builder(HeartbeatConfig message) {
            super(message);
            // A null source yields an empty builder with every field null instead of failing.
            if (message == null) return;
            this.upload_stat = message.upload_stat;
            this.ip = message.ip;
            this.interval_ms = message.interval_ms;
        }
        public Builder interval_ms(Integer interval_ms) {
            this.interval_ms = interval_ms;
            return this;
        }
        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }
        public Builder upload_stat(Boolean upload_stat) {
            this.upload_stat = upload_stat;
            return this;
        }
        @Override
        public HeartbeatConfig build() {
            return new HeartbeatConfig(this);
        }
    }
}
