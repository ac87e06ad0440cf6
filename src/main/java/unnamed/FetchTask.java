package unnamed;

/**
 * A channel whose receive suspends until an element comes: fetch continues a receive that found no
 * element at (segment, index, position) and returns the element, or COROUTINE_SUSPENDED while it
 * waits, resuming continuation later.
 */
public interface FetchTask {
    Object fetch(Object segment, int index, long position, ContinuationImpl continuation);
}
