/*
 * Supplies a Lifecycle on request through a single method.
 */
package unnamed;

public interface ResultProvider2 {
    Lifecycle provide();
}
