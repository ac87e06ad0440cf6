package unnamed;

/**
 * The single "no value" result that Java coroutine bodies and callbacks return (Kotlin's Unit on
 * the Java side).
 */
public final class cf2 {
    public static final cf2 a = new cf2();

    private cf2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
