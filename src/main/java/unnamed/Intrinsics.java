package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Null-safe equality and the failures that Kotlin's checks raise, with the small list helpers
 * that go with them.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }

    /** Returns value, failing at once when it is null. */
    public static Object nonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /** Starts a list that is filled with add and finished with c. */
    public static Parser j() {
        return new Parser();
    }

    public static Parser c(Parser builder) {
        return builder;
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    /** A value that must be present was null: fails with its name. */
    public static void N(String name) {
        throw new NullPointerException(name + " must not be null");
    }
}
