package unnamed;

/** How a traced step ended. */
public enum TraceOutcome {
    OK,
    CANCELLED,
    FAILED
}
