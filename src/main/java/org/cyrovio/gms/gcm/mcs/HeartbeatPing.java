/*
 * Carries a heartbeat ping as an immutable Wire message with three optional fields: stream_id and
 * last_stream_id_received as 32-bit ints on tags 1 and 2, and a 64-bit status on tag 3. Builder
 * collects values through chainable setters. build() then hands the builder to the private
 * constructor, which copies the fields and passes the builder to setBuilder. No field is labelled
 * required, so build() does no validation and any field may be null.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HeartbeatPing extends Message {

    public static final Integer DEFAULT_STREAM_ID = 0;
    /**
     * Aliases DEFAULT_STREAM_ID, so both stream defaults are the same boxed zero. Like the other
     * defaults, it is not filled in automatically.
     */
    public static final Integer DEFAULT_LAST_STREAM_ID_RECEIVED = DEFAULT_STREAM_ID;
    public static final Long DEFAULT_STATUS = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer stream_id;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer last_stream_id_received;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long status;

    public HeartbeatPing(Integer stream_id, Integer last_stream_id_received, Long status) {
        this.stream_id = stream_id;
        this.last_stream_id_received = last_stream_id_received;
        this.status = status;
    }

    private HeartbeatPing(Builder builder) {
        this(builder.stream_id, builder.last_stream_id_received, builder.status);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HeartbeatPing)) return false;
        HeartbeatPing o = (HeartbeatPing) other;
        return equals(stream_id, o.stream_id)
                && equals(last_stream_id_received, o.last_stream_id_received)
                && equals(status, o.status);
    }

    @Override
    public int hashCode() {
        // Computed lazily and cached in the inherited hashCode field. With stream_id=1,
        // last_stream_id_received=2 and status=3L, the result is (1*37+2)*37+3 = 1446.
        int result = hashCode;
        if (result == 0) {
            result = stream_id != null ? stream_id.hashCode() : 0;
            result = result * 37 + (last_stream_id_received != null ? last_stream_id_received.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HeartbeatPing> {

        public Integer stream_id;
        public Integer last_stream_id_received;
        public Long status;

        public Builder() {
        }

        /**
         * Copies the field references of an existing ping so that a modified version can be built
         * from it. A null message leaves every field null.
         */
        public Builder(HeartbeatPing message) {
            super(message);
            if (message == null) return;
            this.stream_id = message.stream_id;
            this.last_stream_id_received = message.last_stream_id_received;
            this.status = message.status;
        }
        public Builder last_stream_id_received(Integer last_stream_id_received) {
            this.last_stream_id_received = last_stream_id_received;
            return this;
        }
        public Builder status(Long status) {
            this.status = status;
            return this;
        }
        public Builder stream_id(Integer stream_id) {
            this.stream_id = stream_id;
            return this;
        }
        @Override
        public HeartbeatPing build() {
            return new HeartbeatPing(this);
        }
    }
}
