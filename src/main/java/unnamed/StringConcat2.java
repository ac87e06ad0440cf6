/*
 * Joins three parts with +, so h("id", 5, "!") gives "id5!" and a null part becomes "null".
 */
package unnamed;

/** String concatenation helpers. */
public final class StringConcat2 {
    private StringConcat2() {
    }

    public static String h(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }
}
