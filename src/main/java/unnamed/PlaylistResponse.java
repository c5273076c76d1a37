/*
 * A message class whose fields are read through getters, with presence recorded in bitField. The
 * default instance is registered in eu0.zzd when the class loads. The item list is copied before
 * its first change if it is not yet mutable. a(int, Object, Object) maps its selector through
 * pq0.a to new instances, a builder, a schema object, the default instance, a lazily built parser,
 * or a constant.
 */
package unnamed;

import java.util.List;

public final class PlaylistResponse extends eu0<PlaylistResponse, PlaylistResponse.Builder>
        implements ov0 {
    /**
     * Shared empty instance, used as the builder's base and as the value returned for selector
     * case 4.
     */
    public static final PlaylistResponse DEFAULT_INSTANCE = new PlaylistResponse();
    /**
     * volatile so that a parser published inside the locked block is fully seen by threads that
     * read it without the lock.
     */
    public static volatile tv0<PlaylistResponse> PARSER;
    public boolean active;
    /**
     * Presence bits: 1 for version, 2 for name, 8 for settings, 64 for explicitFlag.
     */
    public int bitField;
    public boolean enabled;
    public boolean explicitFlag;
    public boolean locked;
    public int version;
    public String name_ = "";
    /**
     * Starts as the shared list zv0.f, so setItem must copy it before writing.
     */
    public lu0<lq0> item_ = (lu0<lq0>) (lu0) zv0.f;
    public mq0 settings;

    static {
        eu0.zzd.put(PlaylistResponse.class, DEFAULT_INSTANCE);
    }

    public final void setName(String str) {
        // Throws NullPointerException on null before bitField or name_ change.
        str.getClass();
        int i = this.bitField | 2;
        this.bitField = i;
        this.name_ = str;
    }

    public final lq0 getItem(int i) {
        return this.item_.get(i);
    }

    public final boolean hasVersion() {
        return (this.bitField & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getName() {
        return this.name_;
    }

    public final List<lq0> getItemList() {
        return this.item_;
    }

    public final int getItemCount() {
        return this.item_.size();
    }

    public final boolean hasSettings() {
        return (this.bitField & 8) != 0;
    }

    public final mq0 getSettings() {
        mq0 current = this.settings;
        // An unset field yields mq0.zzi rather than null.
        return current == null ? mq0.zzi : current;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean hasExplicitFlag() {
        return (this.bitField & 64) != 0;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setItem(int i, lq0 item) {
        item.getClass();
        lu0<lq0> list = this.item_;
        // When the list's c flag is false, eu0.a replaces it with a copy, so the shared empty list
        // is never written.
        if (!((xs0) list).c) {
            this.item_ = eu0.a(list);
        }
        this.item_.set(i, item);
    }

    @Override
    public final Object a(int i, Object obj, Object obj2) {
        // The selector is one-based: i of 1 reads pq0.a[0].
        switch (pq0.a[i - 1]) {
            case 1:
                return new PlaylistResponse();
            case 2:
                return new Builder(null);
            case 3:
                return new yv0(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", lq0.class, "", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                tv0<PlaylistResponse> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking: the second read under the lock stops two threads
                    // from each building a parser.
                    synchronized (PlaylistResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new eu0.a<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends eu0.b<PlaylistResponse, Builder> implements ov0 {
        public Builder() {
            super(PlaylistResponse.DEFAULT_INSTANCE);
        }

        public Builder(pq0 marker) {
            this();
        }
    }
}
