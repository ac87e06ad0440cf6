package unnamed;

/**
 * How a new coroutine starts: DEFAULT dispatches it at once, LAZY waits for start() or join().
 */
public enum StartMode {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
