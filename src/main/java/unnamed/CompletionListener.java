package unnamed;

/**
 * A completion handler given to TaskHandle.registerCompletion. It is called once with the failure
 * cause, or null when the job completed normally.
 */
public interface CompletionListener extends Callback2 {
}
