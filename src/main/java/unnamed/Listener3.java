package unnamed;

/**
 * A callback of three arguments. Implementations call it invoke, handleEvent or apply; each of
 * the three passes on to the next (invoke to apply to handleEvent to invoke), so a class
 * overrides one of them and every name reaches it.
 */
public interface Listener3 {
    default Object invoke(Object first, Object second, Object third) {
        return apply(first, second, third);
    }

    default Object apply(Object first, Object second, Object third) {
        return handleEvent(first, second, third);
    }

    default Object handleEvent(Object first, Object second, Object third) {
        return invoke(first, second, third);
    }
}
