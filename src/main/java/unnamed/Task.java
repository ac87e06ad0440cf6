package unnamed;

/**
 * A deferred action without arguments that returns a result (Unit when it has none). Kotlin
 * lambdas of type () -> T convert to it. Callers name the call in several ways (invoke, get, call,
 * execute); each of them runs the action.
 */
public interface Task {
    Object run();

    default Object invoke() {
        return run();
    }

    default Object get() {
        return run();
    }

    default Object call() {
        return run();
    }

    default Object execute() {
        return run();
    }
}
