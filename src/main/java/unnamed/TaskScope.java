package unnamed;

/**
 * The scope of a screen's tasks; a ContextScope.
 */
public class TaskScope extends ContextScope {
    public TaskScope(Cancellation context) {
        super(context);
    }
}
