package unnamed;

/** String building and renderer-support helpers. */
public final class StringConcatHelpers {
    private StringConcatHelpers() {
    }

    /** Renderer support flags: the low three bits are the format support level. */
    public static boolean i(int supportFlags, boolean allowExceedsCapabilities) {
        int formatSupport = supportFlags & 7;
        // 4 is "handled"; 3 is "exceeds capabilities", accepted only when allowed.
        return formatSupport == 4 || (allowExceedsCapabilities && formatSupport == 3);
    }

    /** first + a + second + b, e.g. k(1, 2, "was ", " < ") gives "was 1 < 2". */
    public static String k(int a, int b, String first, String second) {
        return first + a + second + b;
    }

    public static String l(String prefix, int value) {
        return prefix + value;
    }
}
