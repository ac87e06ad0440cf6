package unnamed;

/**
 * Joins a few parts into a string, or starts a builder with them.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String format(Object a, Object b, Object c) {
        return concat(a, b, c);
    }

    // A name followed by a number, as "rewind10".
    public static String append(Object text, Object value) {
        return String.valueOf(text) + value;
    }

    public static StringBuilder builder(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
