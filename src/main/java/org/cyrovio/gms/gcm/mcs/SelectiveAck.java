/*
 * Wire protobuf message holding one repeated list of string ids, created through its constructor
 * or Builder, with equality based on that list and a cached hash.
 */
package org.cyrovio.gms.gcm.mcs;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SelectiveAck extends Message {

    public static final List<String> DEFAULT_ID = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REPEATED)
    public final List<String> id;

    public SelectiveAck(List<String> id) {
        // The list passes through immutableCopyOf before it is stored in the final field.
        this.id = immutableCopyOf(id);
    }

    private SelectiveAck(Builder builder) {
        this(builder.id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SelectiveAck)) return false;
        SelectiveAck o = (SelectiveAck) other;
        return equals(id, o.id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value an empty List gives under the List hash
            // contract, so both cases share one hash.
            result = id != null ? id.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SelectiveAck> {

        public List<String> id;

        public Builder() {
        }

        public Builder(SelectiveAck message) {
            super(message);
            if (message == null) return;
            this.id = copyOf(message.id);
        }

        public Builder id(List<String> id) {
            this.id = checkForNulls(id);
            return this;
        }

        @Override
        public SelectiveAck build() {
            return new SelectiveAck(this);
        }
    }
}
