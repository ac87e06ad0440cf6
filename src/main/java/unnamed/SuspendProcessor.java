/*
 * Contract for a single step that takes a value and a continuation frame and returns its result as
 * an Object.
 */
package unnamed;

public interface SuspendProcessor {
    Object process(Object obj, ContinuationFrame continuation);
}
