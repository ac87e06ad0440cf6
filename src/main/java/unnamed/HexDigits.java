/*
 * Builds a 128-entry ASCII lookup table that maps '0'-'9' to 0-9 and letters of either case to
 * 10-35; every other code maps to -1.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexDigits {
    public static final byte[] HEX_VALUES;

    static {
        byte[] decodeMap = new byte[128];
        Arrays.fill(decodeMap, (byte) -1);
        for (int i = 0; i < 10; i++) {
            decodeMap[i + '0'] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            byte b = (byte) (i + 10);
            decodeMap[i + 'A'] = b;
            decodeMap[i + 'a'] = b;
        }
        HEX_VALUES = decodeMap;
    }
}
