package unnamed;

/**
 * A piece of work that is run step by step.
 */
public abstract class TaskBase {
}
