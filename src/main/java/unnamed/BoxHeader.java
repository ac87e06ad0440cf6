/*
 * Pairs an int with a long, built either by parsing a run of decimal digits or by decoding 8 bytes
 * from a stream. The two constructors take the same fields in opposite order.
 */
package unnamed;

public final class BoxHeader {
    public final int intValue;
    public final long longValue;

    public BoxHeader(int i, long j) {
        this.intValue = i;
        this.longValue = j;
    }

    /**
     * Reads digits from i up to i2 (exclusive) and stops at the first non-digit. It returns null
     * for an empty range, for no digits, or for a value above Integer.MAX_VALUE. The value goes
     * into longValue and the index just past the last digit into intValue. For example, "12a" from
     * 0 to 3 gives value 12 and index 2.
     */
    public static BoxHeader parseDecimal(int i, String str, int i2) {
        if (i >= i2) {
            return null;
        }
        int i3 = i;
        long j = 0;
        while (i3 < i2) {
            int iCharAt = str.charAt(i3) - '0';
            if (iCharAt < 0 || iCharAt >= 10) {
                break;
            }
            j = (j * ((long) 10)) + iCharAt;
            if (j > 2147483647L) {
                return null;
            }
            i3++;
        }
        if (i3 == i) {
            return null;
        }
        return new BoxHeader(j, i3);
    }

    public static BoxHeader read(StreamInput streamInput, BitReader bitReader) {
        streamInput.peekFully(bitReader.data, 0, 8);
        // The reader is rewound to position 0 so decoding starts at the freshly filled bytes.
        bitReader.setPosition(0);
        return new BoxHeader(bitReader.readInt(), bitReader.readLong());
    }

    public final boolean isValid() {
        int i = this.intValue;
        // Valid only when intValue is exactly 0 or 1.
        return i == 0 || i == 1;
    }

    public BoxHeader(long j, int i) {
        this.longValue = j;
        this.intValue = i;
    }
}
