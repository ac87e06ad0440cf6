/*
 * Keeps a byte array and derives its text forms. The UTF-8 decoding is cached in utf8 after the
 * first call, while base64, hex and toString build an okio ByteString over the same array on each
 * call. Equality and hashing compare array contents, and the hash is cached in hashCode.
 */
package unnamed;

import java.util.Arrays;

/**
 * An immutable run of bytes with the text forms the HTTP and script code need (base64, hex,
 * UTF-8). The byte work is okio's ByteString.
 */
public class ByteSegment implements Comparable<ByteSegment> {
    public static final ByteSegment EMPTY = new ByteSegment(new byte[0]);
    // The standard base64 alphabet.
    public static final ByteSegment DEFAULT = new ByteSegment("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(java.nio.charset.StandardCharsets.US_ASCII));

    public final byte[] data;
    public transient int hashCode;
    public transient String utf8;

    /**
     * The array is stored as given, with no copy; only toByteArray hands out a copy.
     */
    public ByteSegment(byte[] data) {
        this.data = data;
    }

    public final okio.ByteString toOkio() {
        return okio.ByteString.of(this.data);
    }

    public int size() {
        return this.data.length;
    }

    public byte getByte(int index) {
        return this.data[index];
    }

    public byte[] toByteArray() {
        return this.data.clone();
    }

    public String utf8() {
        String result = this.utf8;
        if (result == null) {
            result = new String(this.data, java.nio.charset.StandardCharsets.UTF_8);
            this.utf8 = result;
        }
        return result;
    }

    public String base64() {
        return toOkio().base64();
    }

    public String toBase64() {
        return base64();
    }

    public String hex() {
        return toOkio().hex();
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof ByteSegment && Arrays.equals(((ByteSegment) other).data, this.data);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Zero also means "not yet computed", so an array whose content hash is really 0 is
        // rehashed on every call.
        if (result == 0) {
            result = Arrays.hashCode(this.data);
            this.hashCode = result;
        }
        return result;
    }

    // Unsigned byte order, shorter first on a common prefix.
    @Override
    public int compareTo(ByteSegment other) {
        int size = Math.min(size(), other.size());
        for (int i = 0; i < size; i++) {
            // Masking with 0xff makes byte 0x80 count as 128, above 0x7f, rather than as -128.
            int a = getByte(i) & 0xff;
            int b = other.getByte(i) & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        // Example: {1,2} against {1,2,3} matches over the common two bytes, so the sizes decide
        // and the result is -1.
        return Integer.compare(size(), other.size());
    }

    @Override
    public String toString() {
        return toOkio().toString();
    }
}
