/*
 * Reads numbers, fixed-point values, variable-length numbers, strings and lines out of a byte
 * array, moving position forward by the bytes consumed. The reset methods swap in or reuse an
 * array and rewind position to 0, while setLimit and setPosition check bounds. The read methods do
 * not compare position with limit; they fail only when they run past the array's end, so callers
 * check bytesLeft first. The methods near the end only forward to the core ones.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A byte array read front to back, as the extractors parse boxes, pages and packets: position is
 * the next byte to read and limit the end of the valid data. Multi-byte values are big-endian
 * unless the name says little-endian.
 */
public final class BitReader {
    /**
     * May be longer than limit; bytes from limit up to the array's length are not valid data.
     */
    public byte[] data;
    /**
     * Kept within 0..limit by setPosition, but the read methods advance it without that check.
     */
    public int position;
    public int limit;

    public BitReader() {
        // Shared empty array with limit 0, so bytesLeft is 0 until a reset supplies data.
        this.data = ArrayUtils.EMPTY_BYTES;
    }

    public BitReader(int limit) {
        // A new zero-filled array, all of whose bytes count as valid.
        this.data = new byte[limit];
        this.limit = limit;
    }

    public BitReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    // ---- resetting ----

    public void reset(int limit) {
        // Reuses the current array when it is large enough: with capacity 100, reset(40) keeps the
        // array, sets limit 40 and position 0, and leaves the old bytes in place until the caller
        // overwrites them.
        reset(capacity() < limit ? new byte[limit] : this.data, limit);
    }

    public void reset(byte[] data) {
        reset(data, data.length);
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    // Grows the array (keeping its contents) so it holds at least minimumCapacity bytes.
    public void ensureCapacity(int minimumCapacity) {
        if (minimumCapacity > capacity()) {
            // Arrays.copyOf keeps the contents and zero-fills the added tail; position and limit
            // do not change, so raising limit, for example with commit, is what makes new bytes
            // readable.
            this.data = Arrays.copyOf(this.data, minimumCapacity);
        }
    }

    // ---- position and limit ----

    public int bytesLeft() {
        return this.limit - this.position;
    }

    public int limit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        // The limit may be raised up to the array's length, not just up to its current value.
        if (limit < 0 || limit > this.data.length) {
            throw new IllegalArgumentException();
        }
        this.limit = limit;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        // Position may equal limit (nothing left) but not pass it; skipBytes goes through here, so
        // a negative count moves backwards and an overshoot throws.
        if (position < 0 || position > this.limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public byte[] getData() {
        return this.data;
    }

    public int capacity() {
        return this.data.length;
    }

    public void skipBytes(int bytes) {
        setPosition(this.position + bytes);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        // No limit check; System.arraycopy throws only when the read runs past the array itself.
        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;
    }

    // ---- peeking ----

    public int peekUnsignedByte() {
        return this.data[this.position] & 0xFF;
    }

    public char peekChar() {
        // Combines two bytes big-endian without moving position.
        return (char) ((this.data[this.position] & 0xFF) << 8 | (this.data[this.position + 1] & 0xFF));
    }

    // ---- integers ----

    public int readUnsignedByte() {
        return this.data[this.position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (this.data[this.position++] & 0xFF) << 8 | (this.data[this.position++] & 0xFF);
    }

    public int readLittleEndianUnsignedShort() {
        return (this.data[this.position++] & 0xFF) | (this.data[this.position++] & 0xFF) << 8;
    }

    public short readShort() {
        return (short) readUnsignedShort();
    }

    public short readLittleEndianShort() {
        return (short) readLittleEndianUnsignedShort();
    }

    public int readUnsignedInt24() {
        return (this.data[this.position++] & 0xFF) << 16 | (this.data[this.position++] & 0xFF) << 8 | (this.data[this.position++] & 0xFF);
    }

    public int readInt24() {
        // Moving the first byte to the top and then shifting right by 8 sign-extends it: FF FF FE
        // gives 0xFFFFFFFE, which is -2.
        return ((this.data[this.position++] & 0xFF) << 24) >> 8 | (this.data[this.position++] & 0xFF) << 8 | (this.data[this.position++] & 0xFF);
    }

    public int readLittleEndianUnsignedInt24() {
        return (this.data[this.position++] & 0xFF) | (this.data[this.position++] & 0xFF) << 8 | (this.data[this.position++] & 0xFF) << 16;
    }

    public long readUnsignedInt() {
        // Masking with 0xFFL builds the value in a long, so FF FF FF FF gives 4294967295 instead
        // of -1.
        return (this.data[this.position++] & 0xFFL) << 24 | (this.data[this.position++] & 0xFFL) << 16
                | (this.data[this.position++] & 0xFFL) << 8 | (this.data[this.position++] & 0xFFL);
    }

    public long readLittleEndianUnsignedInt() {
        return (this.data[this.position++] & 0xFFL) | (this.data[this.position++] & 0xFFL) << 8
                | (this.data[this.position++] & 0xFFL) << 16 | (this.data[this.position++] & 0xFFL) << 24;
    }

    public int readInt() {
        return (this.data[this.position++] & 0xFF) << 24 | (this.data[this.position++] & 0xFF) << 16
                | (this.data[this.position++] & 0xFF) << 8 | (this.data[this.position++] & 0xFF);
    }

    public int readLittleEndianInt() {
        return (this.data[this.position++] & 0xFF) | (this.data[this.position++] & 0xFF) << 8
                | (this.data[this.position++] & 0xFF) << 16 | (this.data[this.position++] & 0xFF) << 24;
    }

    public long readLong() {
        // Java evaluates the left operand first, so the earlier four bytes become the high word.
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }

    public long readLittleEndianLong() {
        // The first four bytes are the low half, so they are read and held before the high half.
        long low = readLittleEndianUnsignedInt();
        return readLittleEndianUnsignedInt() << 32 | low;
    }

    // 16.16 fixed point, integer part only.
    public int readUnsignedFixedPoint1616() {
        // Keeps the integer half and skips the two fractional bytes: 00 02 80 00 gives 2, dropping
        // the 0.5.
        int result = readUnsignedShort();
        this.position += 2;
        return result;
    }

    // Four bytes of seven bits each, as ID3 sizes are written.
    public int readSynchSafeInt() {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        // Each byte adds seven bits: 00 00 02 01 gives (2 << 7) | 1 = 257.
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }

    public int readUnsignedIntToInt() {
        // All four bytes are consumed even when the value is rejected.
        int result = readInt();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public int readLittleEndianUnsignedIntToInt() {
        int result = readLittleEndianInt();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public long readUnsignedLongToLong() {
        long result = readLong();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * A UTF-8 style variable-length number (1 to 7 bytes), as FLAC frame headers store sample
     * and frame numbers.
     */
    public long readUtf8EncodedLong() {
        int length = 0;
        // The byte is sign-extended into the long; the masks below clear those extra bits.
        long value = this.data[this.position];
        // Scans from the top bit for the first zero. A clear top bit means one byte. A first zero
        // at bit 6 (10xxxxxx) or none at all (0xFF) leaves length at 0, which throws. A first zero
        // at a lower bit j gives 7 - j bytes: 0xC3 has its first zero at bit 5, so it keeps 3 and
        // length is 2.
        for (int j = 7; j >= 0; j--) {
            if ((value & (1 << j)) == 0) {
                if (j < 6) {
                    value &= (1 << j) - 1;
                    length = 7 - j;
                } else if (j == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            int x = this.data[this.position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            // Each continuation byte adds its low six bits: 0xC3 0x81 gives (3 << 6) | 1 = 193.
            value = (value << 6) | (x & 0x3F);
        }
        // Position moves only after every byte is checked, so a rejected sequence leaves it
        // unchanged.
        this.position += length;
        return value;
    }

    // ---- text ----

    public String readString(int length) {
        return readString(length, StandardCharsets.UTF_8);
    }

    public String readString(int length, Charset charset) {
        // length counts bytes rather than characters, and malformed sequences are decoded as
        // replacement characters.
        String result = new String(this.data, this.position, length, charset);
        this.position += length;
        return result;
    }

    // Text up to the next NUL (consumed), or to the limit.
    public String readNullTerminatedString() {
        if (bytesLeft() == 0) {
            // Returns null when nothing is left, but an empty string when position sits on a NUL.
            return null;
        }
        int end = this.position;
        while (end < this.limit && this.data[end] != 0) {
            end++;
        }
        String result = new String(this.data, this.position, end - this.position, StandardCharsets.UTF_8);
        // Steps past the NUL when there is one; without one, position stops at limit.
        this.position = end < this.limit ? end + 1 : end;
        return result;
    }

    // One line without its terminator (\n, \r or \r\n); a UTF-8 byte order mark is skipped.
    public String readLine() {
        if (bytesLeft() == 0) {
            return null;
        }
        // The mark is checked wherever a line starts, not only at the start of the data.
        if (bytesLeft() >= 3 && (this.data[this.position] & 0xFF) == 0xEF
                && (this.data[this.position + 1] & 0xFF) == 0xBB && (this.data[this.position + 2] & 0xFF) == 0xBF) {
            this.position += 3;
        }
        int end = this.position;
        while (end < this.limit && this.data[end] != '\n' && this.data[end] != '\r') {
            end++;
        }
        String line = new String(this.data, this.position, end - this.position, StandardCharsets.UTF_8);
        this.position = end;
        // Taking \r and then \n makes \r\n one terminator: "a\r\nb" yields "a" and then "b", while
        // "a\n\rb" yields "a", an empty line and then "b".
        if (this.position < this.limit && this.data[this.position] == '\r') {
            this.position++;
        }
        if (this.position < this.limit && this.data[this.position] == '\n') {
            this.position++;
        }
        return line;
    }

    // ---- the same operations under the names some extractors use ----

    public void wrap(byte[] data, int limit) {
        reset(data, limit);
    }

    public void reserve(int limit) {
        reset(limit);
    }

    public void seek(int position) {
        setPosition(position);
    }

    public void rewind(int position) {
        // Sets an absolute position, the same as seek; it does not step back by a count.
        setPosition(position);
    }

    public void skip(int bytes) {
        skipBytes(bytes);
    }

    public void O(int bytes) {
        skipBytes(bytes);
    }

    public void skipInt() {
        skipBytes(4);
    }

    public void extend(int minimumCapacity) {
        ensureCapacity(minimumCapacity);
    }

    public void commit(int limit) {
        setLimit(limit);
    }

    public void copyTo(byte[] buffer, int offset, int length) {
        readBytes(buffer, offset, length);
    }

    public int A() {
        return readUnsignedByte();
    }

    // The two-byte count that leads a list of entries.
    public int readVarint() {
        return readUnsignedShort();
    }

    public long readUnsignedIntLE() {
        return readLittleEndianUnsignedInt();
    }

    public long readLongLE() {
        return readLittleEndianLong();
    }
}
