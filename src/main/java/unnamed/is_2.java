package unnamed;

/**
 * A coroutine scope held by a screen or a loader; the same as bt.
 */
public interface is_2 extends bt {
}
