package unnamed;

/**
 * A context element that is a job handle (the key under which TaskHandle sits in a context).
 */
public interface ContextElement extends CoroutineContextElement {
}
