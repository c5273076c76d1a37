/*
 * Stands in for Fresco's libimagepipeline.so, which is built for Android only (named in robolectric.properties): the
 * six native methods of NativeMemoryChunk, where fetched image bytes live outside the Java heap. As on a device, a chunk
 * is memory allocated at an address, read and written at that address plus an offset, copied between two chunks and
 * freed; the JVM's own off-heap memory does it.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class HostNativeMemory {
    private static final Unsafe MEMORY = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");

    @Implementation
    protected static long nativeAllocate(int size) {
        return MEMORY.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        MEMORY.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        MEMORY.copyMemory(null, address, array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        MEMORY.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        MEMORY.copyMemory(from, to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return MEMORY.getByte(address);
    }
}
