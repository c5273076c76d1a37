package unnamed;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams through a buffer taken from a pool.
 */
public class StreamCopier {

    public final ByteArrayPool bufferPool;
    public final int bufferSize;

    public StreamCopier(ByteArrayPool bufferPool) {
        Preconditions.checkArgument(true);
        // Fixed at 16384 bytes; each read asks for at most that much.
        this.bufferSize = 16384;
        this.bufferPool = bufferPool;
    }

    /**
     * Copy the specified input stream to the specified output stream, using a pooled byte array to
     * do the copying.
     *
     * @param src The stream to copy data from, which must be non-null
     * @param dst The stream to copy data to, which must be non-null
     * @throws NullPointerException If src or dst is null.
     * @throws IOException On errors reading from {@code src} or writing to {@code dst}.
     * @return The number of bytes copied.
     */
    public long copy(InputStream src, OutputStream dst) throws IOException {
        long count = 0;
        byte[] buffer = bufferPool.get(bufferSize);

        try {
            while (true) {
                // Reads may be short, so exactly bytesRead bytes are written; e.g. 40000 bytes can
                // arrive as 16384, 16384 and 7232.
                int bytesRead = src.read(buffer, 0, bufferSize);
                if (bytesRead == -1) {
                    break;
                }
                dst.write(buffer, 0, bytesRead);
                count += bytesRead;
            }
        } finally {
            // The buffer goes back to the pool even when a read or write throws.
            bufferPool.release(buffer);
        }

        return count;
    }
}
