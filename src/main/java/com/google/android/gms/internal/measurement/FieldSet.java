/*
 * Holds field values keyed by zzeq descriptors in a zzhc map, along with an immutability flag and
 * a lazy flag. makeImmutable calls zzry on the map once and then sets the flag. iterator2 reads
 * isLazy to choose between the map's plain entry iterator and one wrapped in zzfo. Most entry
 * checks look at zzcf(0) when zzwh() is positive, otherwise at the first entry of zzwi(). equals
 * and hashCode use only the map.
 */
package com.google.android.gms.internal.measurement;

import java.util.Iterator;
import java.util.Map;

/**
 * Field map backed by ew0. DEFAULT_INSTANCE is empty and immutable.
 */
public final class FieldSet<T extends zzeq<T>> {
    /**
     * One shared instance built by the boolean constructor, so it has capacity 0 and is already
     * immutable when this field is assigned.
     */
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);
    public final zzhc<T, Object> fields;
    /**
     * Only makeImmutable sets this, and nothing in this class clears it.
     */
    public boolean isImmutable;
    /**
     * Read by iterator2 and copied by clone, and never set inside this class.
     */
    public boolean isLazy;

    public FieldSet() {
        // Mutable sets start with room for 16 entries; the immutable default gets 0.
        this.fields = zzhc.zzce(16);
    }

    /**
     * The argument is never read, so every set built here is immutable with a capacity-0 map.
     */
    public FieldSet(boolean immutable) {
        this.fields = zzhc.zzce(0);
        // The second call returns at once because isImmutable is already set.
        makeImmutable();
        makeImmutable();
    }

    public static int checkFieldType(zzeq<?> descriptor, Object value) {
        descriptor.zztw();
        throw null;
    }

    /**
     * Idempotent: fields.a() runs only on the first call.
     */
    public final void makeImmutable() {
        if (isImmutable) {
            return;
        }
        this.fields.zzry();
        this.isImmutable = true;
    }

    public final void mergeField(Map.Entry<T, Object> entry) {
        Object key = entry.getKey();
        Object value = entry.getValue();
        if (value instanceof zzfj) {
            zzfj.zzvc();
            throw null;
        }
        ((zzeq) key).zzty();
        throw null;
    }

    /**
     * When isLazy is set, the entries are wrapped in su0.
     */
    public final Iterator<Map.Entry<T, Object>> iterator2() {
        if (isLazy) {
            // zzfo gets the map's own entry iterator, so it walks the same entries in the same
            // order as the plain path below.
            return new zzfo<>(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    public final boolean isInitialized2() {
        if (fields.zzwh() > 0) {
            this.fields.zzcf(0).getKey().zztx();
            throw null;
        }
        Iterator<Map.Entry<T, Object>> iterator = this.fields.zzwi().iterator();
        if (iterator.hasNext()) {
            iterator.next().getKey().zztx();
            throw null;
        }
        // Reached only when zzwh() is 0 and zzwi() yields nothing, so an empty set counts as
        // initialized.
        return true;
    }

    public static int verifyEntry(Map.Entry entry) {
        Object key = entry.getKey();
        entry.getValue();
        ((zzeq) key).zztx();
        throw null;
    }

    public final void mergeFrom(FieldSet<T> fieldset) {
        if (fieldset.fields.zzwh() > 0) {
            mergeField(fieldset.fields.zzcf(0));
            throw null;
        }
        Iterator<Map.Entry<T, Object>> iterator = fieldset.fields.zzwi().iterator();
        if (iterator.hasNext()) {
            mergeField(iterator.next());
            throw null;
        }
    }

    @Override
    public final Object clone() {
        // An empty set clones to a new mutable set that carries the same isLazy flag.
        FieldSet<T> copy = new FieldSet<>();
        if (fields.zzwh() <= 0) {
            Iterator<Map.Entry<T, Object>> iterator = fields.zzwi().iterator();
            if (!iterator.hasNext()) {
                // isLazy is carried over but isImmutable is not, so cloning DEFAULT_INSTANCE gives
                // a new mutable set with capacity 16.
                copy.isLazy = isLazy;
                return copy;
            }
            Map.Entry<T, Object> entry = iterator.next();
            Object key = entry.getKey();
            entry.getValue();
            ((zzeq) key).zzty();
            throw null;
        }
        Map.Entry<T, Object> entry = fields.zzcf(0);
        Object key = entry.getKey();
        entry.getValue();
        ((zzeq) key).zzty();
        throw null;
    }

    @Override
    public final boolean equals(Object obj2) {
        boolean d;
        // Identity is checked before type. Other FieldSets compare only their maps, so isImmutable
        // and isLazy never affect equality.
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
        // Hashes only the map, which keeps it consistent with equals, since the flags take no part
        // in either.
        return this.fields.hashCode();
    }
}
