package unnamed;

/** Precondition checks of the player engine. */
public final class EngineAssertions {
    private EngineAssertions() {
    }

    /** Argument check: a false expression throws IllegalArgumentException. */
    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** State check: a false expression throws IllegalStateException. */
    public static void r(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
