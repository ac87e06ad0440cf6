/*
 * Declares one method, run, which returns a CommandResult.
 */
package unnamed;

public interface Task2 {
    CommandResult run();
}
