package unnamed;

/**
 * The "no value" result returned by lambdas and coroutine bodies. INSTANCE and instance are the
 * same object.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
    public static final UnitValue instance = INSTANCE;

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
