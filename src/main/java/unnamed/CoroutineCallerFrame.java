package unnamed;

/**
 * A frame of a suspended coroutine call chain: getCallerFrame is the frame that called it, or
 * null at the top.
 */
public interface CoroutineCallerFrame {
    CoroutineCallerFrame getCallerFrame();
}
