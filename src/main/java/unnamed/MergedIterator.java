package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Supports iteration over the list portion of the collection followed by the map portion.
 */
public final class MergedIterator implements Iterator {
    public final ew0 owner;
    public boolean nextCalled;
    public Iterator entryIterator;
    public int type;

    public MergedIterator(ew0 owner, dw0 marker) {
        this.owner = owner;
        this.type = -1;
    }

    public final Iterator getEntryIterator() {
        if (this.entryIterator == null) {
            this.entryIterator = this.owner.e.entrySet().iterator();
        }
        return this.entryIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.type + 1 < this.owner.d.size()) {
            return true;
        }
        if (this.owner.e.isEmpty() || !getEntryIterator().hasNext()) {
            return false;
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        this.nextCalled = true;
        int i = this.type + 1;
        this.type = i;
        return i < this.owner.d.size() ? (Map.Entry) this.owner.d.get(this.type) : (Map.Entry) getEntryIterator().next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.nextCalled) {
            this.nextCalled = false;
            ew0.a(this.owner);
            int i = this.type;
            if (i < this.owner.d.size()) {
                this.owner.b(i);
                this.type--;
                return;
            }
            getEntryIterator().remove();
            return;
        }
        throw new IllegalStateException("remove() was called before next()");
    }
}
