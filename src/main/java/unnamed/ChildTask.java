package unnamed;

/**
 * A job that can be attached under a parent with TaskHandle.attachChild.
 */
public interface ChildTask {
}
