/*
 * Reports the outcome of one heartbeat as an immutable Wire message: an address string, a timeout
 * flag and an interval in milliseconds on tags 1 to 3, all labelled REQUIRED. Builder gathers the
 * values, and build() checks the required fields before calling the private constructor, so a
 * built instance has all three set. The public constructor accepts nulls without any check. equals
 * and hashCode compare and combine only these three fields.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeartbeatStat extends Message {

    public static final String DEFAULT_IP = "";
    public static final Boolean DEFAULT_TIMEOUT = false;
    public static final Integer DEFAULT_INTERVAL_MS = 0;
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String ip;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.BOOL)
    public final Boolean timeout;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.INT32)
    public final Integer interval_ms;

    /**
     * Unlike build(), this performs no required-field check, so null arguments are stored as
     * given.
     */
    public HeartbeatStat(String ip, Boolean timeout, Integer interval_ms) {
        this.ip = ip;
        this.timeout = timeout;
        this.interval_ms = interval_ms;
    }

    private HeartbeatStat(Builder builder) {
        this(builder.ip, builder.timeout, builder.interval_ms);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HeartbeatStat)) return false;
        HeartbeatStat o = (HeartbeatStat) other;
        return equals(ip, o.ip)
                && equals(timeout, o.timeout)
                && equals(interval_ms, o.interval_ms);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Cached hash. For example, ip="", timeout=true and interval_ms=0 give
            // (0*37+1231)*37+0 = 45547.
            result = ip != null ? ip.hashCode() : 0;
            result = result * 37 + (timeout != null ? timeout.hashCode() : 0);
            result = result * 37 + (interval_ms != null ? interval_ms.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HeartbeatStat> {

        public String ip;
        public Boolean timeout;
        public Integer interval_ms;

        public Builder() {
        }

        public Builder(HeartbeatStat message) {
            super(message);
            if (message == null) return;
            this.ip = message.ip;
            this.timeout = message.timeout;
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
        public Builder timeout(Boolean timeout) {
            this.timeout = timeout;
            return this;
        }
        @Override
        public HeartbeatStat build() {
            // Fails the build when ip, timeout or interval_ms is still null, since all three carry
            // the REQUIRED label. For example, a builder with only ip and timeout set is rejected.
            checkRequiredFields();
            return new HeartbeatStat(this);
        }
    }
}
