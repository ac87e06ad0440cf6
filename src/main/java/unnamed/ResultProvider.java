package unnamed;

/**
 * ScriptEvalTask passes this through to its poll callback.
 */
public interface ResultProvider {
    Cancellation getResult();
}
