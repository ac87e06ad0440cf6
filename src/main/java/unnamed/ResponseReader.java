/*
 * Reads small units from one of two sources chosen by the constructor. A BufferedReader source
 * pulls one JSON value at a time out of a character stream. An 8-byte scratch array reads
 * length-prefixed integers from a StreamInput. In both modes lastRead and hasPushback carry state
 * between calls: for characters they hold one character to be read again, and for integers they
 * hold the decoded length of a first byte that was peeked but not yet consumed. readChar,
 * skipSpaces and readJson need the BufferedReader constructor, and readVarint needs the
 * no-argument one; the other pairing fails with a ClassCastException.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONTokener;

public final class ResponseReader {

    /**
     * Entry j is the bit that marks a length of j + 1 bytes, going from the top bit down.
     */
    public static final long[] BIT_MASKS = new long[]{128, 64, 32, 16, 8, 4, 2, 1};
    public int lastRead;
    public boolean hasPushback;
    public final Object source;

    public ResponseReader() {
        this.source = new byte[8];
    }

    public ResponseReader(BufferedReader bufferedReader) {
        this.source = bufferedReader;
    }

    /**
     * Joins length bytes big-endian. With removeLengthMask the marker bit of the first byte is
     * cleared first, so bytes 0x40 0x05 at length 2 give 5, or 16389 without the mask.
     */
    public static long decodeBytes(int length, boolean removeLengthMask, byte[] bytes) {
        int index;
        long first = bytes[0] & 0xFFL;
        long value = !removeLengthMask ? first : first & ~BIT_MASKS[length - 1];
        for (index = 1; index < length; ++index) {
            value = (value << 8) | (bytes[index] & 0xFFL);
        }
        return value;
    }

    public final char readChar() throws IOException {
        int read;
        if (this.hasPushback) {
            this.hasPushback = false;
            read = this.lastRead;
        } else {
            read = ((BufferedReader)this.source).read();
            this.lastRead = read;
        }
        // End of stream (-1) comes back as '\0', which every caller here treats as end of input.
        return read< 0 ? '\0' : (char)read;
    }

    public final char skipSpaces() throws IOException {
        char c = readChar();
        while (c != '\0') {
            char c2 = c;
            if (!ControlUtils.isWhitespaceOrSpace(c2)) break;
            c = readChar();
        }
        return c;
    }

    /**
     * Returns -1 when no first byte could be peeked, 0 when the first byte is zero, and -2 when
     * the encoded length exceeds maxLength.
     */
    public final long readVarint(StreamInput input, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) {
        byte[] scratch = (byte[])this.source;
        if (!this.hasPushback) {
            if (!input.tryPeekFully(scratch, 0, 1, allowEndOfInput)) {
                return -1L;
            }
            // The highest set bit of the first byte gives the length. For example, 0x1A first has
            // a bit set at j = 3, so four bytes are read. A zero byte has no bit set and leads to
            // the 0 return below.
            int length = -1;
            int byteRead = scratch[0] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((BIT_MASKS[j] & byteRead) != 0) {
                    length = j + 1;
                    break;
                }
            }
            this.lastRead = length;
            if (length == -1) {
                Logger2.error("No valid varint length mask found");
                return 0;
            }
            // Set before readFully so that if reading throws, the next call skips the peek and
            // reuses the stored length.
            this.hasPushback = true;
        }
        int earliestOccurrence = this.lastRead;
        if (earliestOccurrence > maxLength) {
            this.hasPushback = false;
            return -2;
        }
        // The first byte was only peeked, so all length bytes are read from the start of scratch.
        input.readFully(scratch, 0, earliestOccurrence);
        this.hasPushback = false;
        return decodeBytes(this.lastRead, removeLengthMask, scratch);
    }

    /* Reads one JSON value; returns null when the input ends early or the value is too large. */
    public final Object readJson() throws IOException, JSONException {
        char first = skipSpaces();
        if (first == '\0') {
            Logger2.error("弹幕响应提前结束");
            return null;
        }
        StringBuilder content = new StringBuilder();
        content.append(first);
        boolean inQuotedJsonString = first == '\"';
        boolean inJsonContainer = first == '[' || first == '{';

        if (inQuotedJsonString || inJsonContainer) {
            // Depth starts at 0 for a bare string, so its closing quote ends the value at once;
            // inside a container, a closing quote only leaves the string.
            int containerDepth = inJsonContainer ? 1 : 0;
            boolean escapedInQuoted = false;
            while (true) {
                char c = readChar();
                if (c == '\0') {
                    Logger2.error("弹幕响应提前结束");
                    return null;
                }
                content.append(c);
                if (content.length() > 65536) {
                    Logger2.error("弹幕单条数据过大");
                    return null;
                }

                // 在 JSON 引号内
                if (inQuotedJsonString) {
                    // The character after a backslash is taken literally, so an escaped quote does
                    // not end the string.
                    if (escapedInQuoted) {
                        escapedInQuoted = false;
                    } else if (c == '\\') {
                        escapedInQuoted = true;
                    } else if (c == '\"') {
                        if (containerDepth == 0) {
                            break;
                        }
                        inQuotedJsonString = false;
                    }
                    continue;
                }

                // 不在引号内
                switch (c) {
                    case '\"': inQuotedJsonString = true; break;
                    case '['     : containerDepth++; break;
                    // Either closer lowers the depth, and at zero the collected text is parsed.
                    // For {"a":[1]} the depth goes 1, 2, 1, 0.
                    case ']', '}': if (--containerDepth == 0) {return new JSONTokener(content.toString()).nextValue();} break;
                    case '{'    : containerDepth++; break;
                }
            }
        } else {
            // 纯原始值
            while (true) {
                char c = readChar();

                // A raw value such as true or 12 ends at whitespace, a comma, a ] or }, or end of
                // input.
                if (c == '\0' || ControlUtils.isWhitespaceOrSpace(c) || StringUtils2.containsChar(",]}", c)) {
                    if (c != '\0') {
                        if (!this.hasPushback) {
                            // The terminator has already been consumed, so it is marked for
                            // readChar to return again. For input true, the comma is left for the
                            // next read.
                            this.hasPushback = true;
                            break;
                        } else {
                            Logger2.error("Check failed.");
                            return null;
                        }
                    }
                    break;
                }
                content.append(c);
                if (content.length() > 65536) {
                    Logger2.error("弹幕单条数据过大");
                    return null;
                }
            }
        }
        return new JSONTokener(content.toString()).nextValue();
    }
}
