package unnamed;

import java.util.Iterator;

/**
 * An iterator over bytes.
 */
public interface ByteIterator extends Iterator<Byte> {
}
