package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Field map backed by ew0. DEFAULT_INSTANCE is empty and immutable.
 */
public final class FieldSet<T extends yt0<T>> {
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);
    public final ew0<T, Object> fields;
    public boolean isImmutable;
    public boolean isLazy;

    public FieldSet() {
        // Mutable sets start with room for 16 entries; the immutable default gets 0.
        this.fields = ew0.c(16);
    }

    public FieldSet(boolean immutable) {
        this.fields = ew0.c(0);
        // The second call returns at once because isImmutable is already set.
        makeImmutable();
        makeImmutable();
    }

    public static int checkFieldType(yt0<?> descriptor, Object value) {
        ((eu0.c) descriptor).a();
        throw null;
    }

    /**
     * Idempotent: fields.a() runs only on the first call.
     */
    public final void makeImmutable() {
        if (isImmutable) {
            return;
        }
        this.fields.a();
        this.isImmutable = true;
    }

    public final void mergeField(Map.Entry<T, Object> entry) {
        Object key = entry.getKey();
        Object value = entry.getValue();
        if (value instanceof nu0) {
            nu0.c();
            throw null;
        }
        ((eu0.c) key).c();
        throw null;
    }

    /**
     * When isLazy is set, the entries are wrapped in su0.
     */
    public final Iterator<Map.Entry<T, Object>> iterator2() {
        if (isLazy) {
            return new su0<>(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    public final boolean isInitialized2() {
        if (fields.b() > 0) {
            ((eu0.c) this.fields.a(0).getKey()).b();
            throw null;
        }
        Iterator<Map.Entry<T, Object>> iterator = this.fields.c().iterator();
        if (iterator.hasNext()) {
            ((eu0.c) iterator.next().getKey()).b();
            throw null;
        }
        return true;
    }

    public static int verifyEntry(Map.Entry entry) {
        Object key = entry.getKey();
        entry.getValue();
        ((eu0.c) key).b();
        throw null;
    }

    public final void mergeFrom(FieldSet<T> fieldset) {
        if (fieldset.fields.b() > 0) {
            mergeField(fieldset.fields.a(0));
            throw null;
        }
        Iterator<Map.Entry<T, Object>> iterator = fieldset.fields.c().iterator();
        if (iterator.hasNext()) {
            mergeField(iterator.next());
            throw null;
        }
    }

    @Override
    public final Object clone() {
        // An empty set clones to a new mutable set that carries the same isLazy flag.
        FieldSet<T> copy = new FieldSet<>();
        if (fields.b() <= 0) {
            Iterator<Map.Entry<T, Object>> iterator = fields.c().iterator();
            if (!iterator.hasNext()) {
                copy.isLazy = isLazy;
                return copy;
            }
            Map.Entry<T, Object> entry = iterator.next();
            Object key = entry.getKey();
            entry.getValue();
            ((eu0.c) key).c();
            throw null;
        }
        Map.Entry<T, Object> entry = fields.a(0);
        Object key = entry.getKey();
        entry.getValue();
        ((eu0.c) key).c();
        throw null;
    }

    @Override
    public final boolean equals(Object obj2) {
        boolean d;
        if (this == obj2) {
            d = true;
        } else if (!(obj2 instanceof FieldSet)) {
            d = false;
            return d;
        } else {
            d = this.fields.equals(((FieldSet) obj2).fields);
        }
        return d;
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }
}
