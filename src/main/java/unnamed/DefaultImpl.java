/*
 * Concrete DiffCallback subclass with no members of its own, inheriting everything unchanged.
 */
package unnamed;

public final class DefaultImpl extends DiffCallback {
}
