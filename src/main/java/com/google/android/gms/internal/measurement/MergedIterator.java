/*
 * Iterates the owner's indexed entries first, positions 0 up to zzwh() minus one fetched through
 * zzcf, and then the entries of the iterator that zzwi() returns. The field type holds the
 * position of the last returned element and starts at -1. nextCalled allows one remove() after
 * each next(). The second iterator is created lazily and only once.
 */
package com.google.android.gms.internal.measurement;

import java.util.Iterator;
import java.util.Map;

/**
 * Supports iteration over the list portion of the collection followed by the map portion.
 */
public final class MergedIterator implements Iterator {
    public final zzhc owner;
    public boolean nextCalled;
    public Iterator entryIterator;
    public int type;

    public MergedIterator(zzhc owner) {
        this.owner = owner;
        this.type = -1;
    }

    public final Iterator getEntryIterator() {
        if (this.entryIterator == null) {
            // Created on first use so that walking only the indexed part never requests the
            // owner's iterator.
            this.entryIterator = this.owner.zzwi().iterator();
        }
        return this.entryIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.type + 1 < this.owner.zzwh()) {
            return true;
        }
        // When size() equals the indexed count, there are no other entries, so the check stops
        // before the second iterator is ever created.
        if (this.owner.size() == this.owner.zzwh() || !getEntryIterator().hasNext()) {
            return false;
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        this.nextCalled = true;
        int i = this.type + 1;
        this.type = i;
        return i < this.owner.zzwh() ? this.owner.zzcf(this.type) : (Map.Entry) getEntryIterator().next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.nextCalled) {
            this.nextCalled = false;
            if (this.owner.isImmutable()) { throw new UnsupportedOperationException(); }
            int i = this.type;
            if (i < this.owner.zzwh()) {
                this.owner.remove(this.owner.zzcf(i).getKey());
                // Stepping back one position makes the following next() read the same slot again.
                this.type--;
                return;
            }
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }
}
