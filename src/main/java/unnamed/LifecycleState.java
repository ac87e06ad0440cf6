package unnamed;

/**
 * The states of a lifecycle, in order: callers compare them, so a later state is "at least" an
 * earlier one.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
