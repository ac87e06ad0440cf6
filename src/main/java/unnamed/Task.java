package unnamed;

/**
 * A deferred action without arguments that returns a result (Unit when it has none). Kotlin
 * lambdas of type () -> T convert to it. Callers name the call in several ways (invoke, get, call,
 * execute, b, trigger, getValue, perform, create, compute, snapshot, getClassSimpleName2); each of
 * them runs the action.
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

    default Object b() {
        return run();
    }

    default Object trigger() {
        return run();
    }

    default Object getValue() {
        return run();
    }

    default Object perform() {
        return run();
    }

    default Object create() {
        return run();
    }

    default Object compute() {
        return run();
    }

    default Object snapshot() {
        return run();
    }

    default Object getClassSimpleName2() {
        return run();
    }
}
