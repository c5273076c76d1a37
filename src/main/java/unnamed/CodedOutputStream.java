/*
 * Encodes protocol-buffer-style fields into a byte buffer and pushes full buffers to an
 * OutputStream. Each write method emits a tag (the field number shifted left 3, or'ed with a wire
 * type) and then the value. Each static compute method returns the byte count the matching write
 * produces, so sizes are known before writing. All writes go through writeRawByte or array copies
 * into buffer, with position as the fill level. flushBuffer empties it, and a full buffer with a
 * null stream raises OutOfSpaceException; flush must be called at the end or the last partial
 * buffer is never written.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CodedOutputStream implements Flushable {
    public final byte[] buffer;
    /**
     * limit equals the buffer length; position is the next free slot, kept in [0, limit].
     */
    public final int limit;
    public int position;
    public final OutputStream out;

    public static class OutOfSpaceException extends IOException {
        public OutOfSpaceException() {
            super("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return new CodedOutputStream(output, new byte[4096]);
    }

    public CodedOutputStream(OutputStream output, byte[] buffer) {
        this.out = output;
        this.buffer = buffer;
        this.position = 0;
        this.limit = buffer.length;
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        // A bool is wire type 0 with a single byte of 0 or 1, which is why computeBoolSize adds
        // exactly 1.
        writeRawByte(value ? 1 : 0);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return computeTagSize(fieldNumber) + 1;
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeRawVarint32(value);
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        // A negative int is sign-extended and written as a 64-bit varint, which takes 10 bytes,
        // matching the 10 in computeInt32Size.
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeRawVarint64(value);
    }

    public static int computeUInt64Size(int fieldNumber, long value) {
        // Each mask clears the low 7, 14, 21 and so on up to 63 bits, and the first test that
        // leaves zero gives the byte count. For example, 300 needs 2 bytes, and any value with the
        // top bit set needs 10.
        return computeTagSize(fieldNumber) + ((value & -128L) == 0 ? 1
                : (value & -16384L) == 0 ? 2
                : (value & -2097152L) == 0 ? 3
                : (value & -268435456L) == 0 ? 4
                : (value & -34359738368L) == 0 ? 5
                : (value & -4398046511104L) == 0 ? 6
                : (value & -562949953421312L) == 0 ? 7
                : (value & -72057594037927936L) == 0 ? 8
                : (value & Long.MIN_VALUE) == 0 ? 9 : 10);
    }

    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        writeTag(fieldNumber, 2);
        // Wire type 2 is a varint length prefix followed by the raw bytes.
        writeRawVarint32(value.data.length);
        byte[] bytes = value.data;
        int length = bytes.length;
        int available = this.limit - this.position;
        if (available >= length) {
            System.arraycopy(bytes, 0, this.buffer, this.position, length);
            this.position += length;
        } else {
            // Fills the rest of the buffer and flushes. The remainder is then copied into the
            // emptied buffer, or streamed in buffer-sized chunks if it is larger. With limit 4096,
            // position 4000 and 10000 bytes, 96 bytes fill the buffer, and the remaining 9904 go
            // out as chunks of 4096, 4096 and 1712.
            System.arraycopy(bytes, 0, this.buffer, this.position, available);
            int offset = available + 0;
            int remaining = length - available;
            this.position = this.limit;
            flushBuffer();
            if (remaining <= this.limit) {
                System.arraycopy(value.data, offset, this.buffer, 0, remaining);
                this.position = remaining;
            } else {
                // Pass the rest through the buffer in chunks of at most its size
                InputStream stream = new ByteArrayInputStream(value.data);
                long skip = offset;
                if (skip != stream.skip(skip)) {
                    throw new IllegalStateException("Skip failed.");
                }
                int read;
                for (; remaining > 0; remaining -= read) {
                    int chunk = Math.min(remaining, this.limit);
                    read = stream.read(this.buffer, 0, chunk);
                    if (read != chunk) {
                        throw new IllegalStateException("Read failed.");
                    }
                    // Chunks go straight to out while position stays 0 from the flush, so nothing
                    // is left pending in the buffer.
                    this.out.write(this.buffer, 0, read);
                }
            }
        }
    }

    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return computeTagSize(fieldNumber) + (computeRawVarint32Size(value.data.length) + value.data.length);
    }

    public static int encodeZigZag32(int n) {
        // ZigZag maps small signed values to small unsigned ones: 0 to 0, -1 to 1, 1 to 2 and -2
        // to 3.
        return (n << 1) ^ (n >> 31);
    }

    public static int computeRawVarint32Size(int value) {
        // Negative values have high bits set and fall through every test to 5 bytes.
        if ((value & -128) == 0) {
            return 1;
        }
        if ((value & -16384) == 0) {
            return 2;
        }
        if ((-2097152 & value) == 0) {
            return 3;
        }
        if ((value & -268435456) == 0) {
            return 4;
        }
        return 5;
    }

    public static int computeTagSize(int fieldNumber) {
        // The wire type occupies only the low 3 bits, which never change the size, so using 0
        // gives the size for any wire type.
        return computeRawVarint32Size(fieldNumber << 3 | 0);
    }

    @Override
    public void flush() throws IOException {
        // With no output stream, flush does nothing and bytes stay in the buffer.
        if (this.out != null) {
            flushBuffer();
        }
    }

    public void writeRawVarint32(int value) throws IOException {
        int i = value;
        // Emits 7 bits per byte, lowest group first, with the high bit marking that more bytes
        // follow; 300 becomes 0xAC and then 0x02.
        while ((i & -128) != 0) {
            writeRawByte((i & 0x7f) | 0x80);
            i >>>= 7;
        }
        writeRawByte(i);
    }

    public void writeRawVarint64(long value) throws IOException {
        long j = value;
        while ((-128 & j) != 0) {
            writeRawByte((((int) j) & 0x7f) | 0x80);
            // The unsigned shift brings a negative long to zero after 10 bytes instead of
            // repeating sign bits.
            j >>>= 7;
        }
        writeRawByte((int) j);
    }

    public void writeRawByte(int value) throws IOException {
        byte b = (byte) value;
        // Flushes lazily, only when a byte must go into a full buffer, so a full buffer waits for
        // the next write or flush.
        if (this.position == this.limit) {
            flushBuffer();
        }
        int i = this.position;
        this.position = i + 1;
        this.buffer[i] = b;
    }

    public final void flushBuffer() throws IOException {
        OutputStream outputStream = this.out;
        if (outputStream != null) {
            outputStream.write(this.buffer, 0, this.position);
            this.position = 0;
            return;
        }
        throw new OutOfSpaceException();
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32(fieldNumber << 3 | wireType);
    }

    public void writeRawBytes(byte[] data) throws IOException {
        int length = data.length;
        // Same split as writeBytes, except that an oversized remainder goes to out in one call
        // instead of being chunked through the buffer.
        if (this.limit - this.position < length) {
            int bytesWritten = this.limit - this.position;
            System.arraycopy(data, 0, this.buffer, this.position, bytesWritten);
            int offset2 = 0 + bytesWritten;
            int length2 = length - bytesWritten;
            this.position = this.limit;
            flushBuffer();
            int i = this.limit;
            int i2 = length2;
            if (i2 <= i) {
                System.arraycopy(data, offset2, this.buffer, 0, length2);
                this.position = length2;
                return;
            }
            this.out.write(data, offset2, length2);
            return;
        }
        System.arraycopy(data, 0, this.buffer, this.position, length);
        this.position += length;
    }
}
