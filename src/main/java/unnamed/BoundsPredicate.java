/*
 * Declares one boolean test over five int arguments.
 */
package unnamed;

public interface BoundsPredicate {
    boolean test(int pass, int total, int index, int d, int targetCount);
}
