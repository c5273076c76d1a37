package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PushbackBufferInputStream
        extends FilterInputStream {

    /** The bytes served once the wrapped stream is exhausted. */
    public final byte[] buffer;

    /** The current read position in the buffer. */
    public int bufferPos;

    /** The position to which to reset the buffer position. */
    public int markPos;


    /**
     * Creates a new input stream that continues with the given bytes
     * once the wrapped stream is exhausted.
     *
     * @param in      the input stream to wrap
     * @param pbsize  the bytes to serve after the wrapped stream
     */
    public PushbackBufferInputStream(final InputStream in, final byte[] pbsize) {
        super(in);
        if (in == null)
            throw new NullPointerException();
        if (pbsize == null)
            throw new NullPointerException();
        buffer = pbsize;  // no cloning here
    }

    public final int readBufferedByte() {
        return (bufferPos >= buffer.length) ? -1:
                (0xFF & buffer[bufferPos++]);
    }


    @Override
    public void mark(final int readlimit) {
        if (in.markSupported()) {
            super.mark(readlimit);
            // remember our position for a later reset()
            this.markPos = this.bufferPos;
        }
    }


    @Override
    public int read()
            throws IOException {

        // Read from the wrapped stream, then the pushback buffer.

        int b = in.read();
        if (b == -1) {
            b = readBufferedByte();
        }
        return b;

    } // read


    @Override
    public void reset()
            throws IOException {
        if (!in.markSupported()) {
            throw new IOException("mark is not supported");
        }

        in.reset();

        this.bufferPos = this.markPos;

    } // reset


    @Override
    public int read(final byte[] b)
            throws IOException {
        return read(b, 0, b.length);
    }


    @Override
    public int read(final byte[] b, final int off, final int len)
            throws IOException {

        // Read from the wrapped stream, then the pushback buffer.

        int rc = in.read(b, off, len);

        if (rc != -1) {
            return rc;
        }

        //if len = 0 then return 0
        if (len == 0) {
            return 0;
        }

        int outpos = off;
        while (outpos - off < len) {
            final int nextByte = readBufferedByte();
            if (nextByte == -1) {
                break; // end of stream
            }
            b[outpos++] = (byte) nextByte;
        }
        rc = outpos - off;
        if (rc <= 0)
            rc = -1; // end of stream

        return rc;

    } // read


}
