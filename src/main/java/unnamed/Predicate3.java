/*
 * Single-method test deciding whether an ItemBase item matches.
 */
package unnamed;

public interface Predicate3 {
  boolean matches(ItemBase item);
}
