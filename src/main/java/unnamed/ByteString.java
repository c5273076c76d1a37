package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Wraps a byte array that is compared and hashed by content. Nothing here changes the array.
 */
public final class ByteString {

  /**
   * 0 means "not computed yet". hashCode never stores 0, and volatile makes the stored value
   * visible to other threads. A race only computes the same value twice.
   */
  public volatile int hashCodeCache = 0;

  /**
   * The underlying raw bytes of this {@code ByteString}.
   *
   * <p>WARNING: Do NOT modify this array.
   */
  public final byte[] data;

  static {
    new ByteString(new byte[0]);
  }

  /**
   * Keeps the given array without copying it, so the caller must not change it afterwards.
   * copyFrom is the copying path.
   */
  public ByteString(byte[] data) {
    this.data = data;
  }

  /**
   * Returns a new {@code ByteString} containing a clone of the {@code size} bytes of {@code array}
   * starting at {@code offset}.
   *
   * <p>This method copies the bytes to ensure immutability.
   */
  public static ByteString copyFrom(byte[] array, int offset, int size) {
    final byte[] copy = new byte[size];
    System.arraycopy(array, offset, copy, 0, size);
    return new ByteString(copy);
  }

  /**
   * Compares this {@code ByteString} with the specified {@code Object} for equality. Returns {@code
   * true} if and only if {@code Object} is also a {@code ByteString}, and both {@code ByteString}
   * have exactly the same bytes.
   *
   * @param o The object to compare this {@code ByteString} against.
   * @return {@code true} if the given {@code Object} is equal to this {@code ByteString}; {@code
   *     false} otherwise.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ByteString)) {
      return false;
    }

    final ByteString other = (ByteString) o;
    final int thisSize = data.length;
    if (thisSize != other.data.length) {
      return false;
    }

    final byte[] thisBytes = data;
    final byte[] otherBytes = other.data;
    for (int i = 0; i < thisSize; i++) {
      if (thisBytes[i] != otherBytes[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a nonzero hash code of this {@code ByteString}. If a ByteString's content doesn't
   * change, subsequent calls return the same value.
   */
  @Override
  public int hashCode() {
    int h = hashCodeCache;

    if (h == 0) {
      final byte[] thisBytes = data;
      final int size = thisBytes.length;
      // The hash is seeded with the length, and bytes are signed. For example, {1, 2} gives 2,
      // then 2*31+1 = 63, then 63*31+2 = 1955. Large inputs wrap around silently.
      h = size;
      for (int i = 0; i < size; i++) {
        h = h * 31 + thisBytes[i];
      }

      // A computed 0 becomes 1 so that it cannot be confused with the "not cached" marker.
      if (h == 0) {
        h = 1;
      }
      hashCodeCache = h;
    }

    return h;
  }

  /**
   * Encodes {@code text} into a sequence of UTF-8 bytes.
   */
  public static ByteString encodeUtf8(String text) {
    try {
      return new ByteString(text.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new RuntimeException("UTF-8 not supported.", e);
    }
  }
}
