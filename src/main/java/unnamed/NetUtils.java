package unnamed;

/**
 * Character helpers for parsing addresses.
 */
public final class NetUtils {
    private NetUtils() {
    }

    /** The value of an ASCII hex digit, or -1 for any other character. */
    public static int parseHexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }
}
