package unnamed;

import java.util.Locale;

/**
 * One timed step of a trace, as HttpTracing keeps it and hands it to its hook: the step (name),
 * the trace it belongs to (operationId), how long it took, how it ended, what it reported (status,
 * such as the HTTP protocol) and why it failed (reason).
 */
public final class TraceRecord {
    public final CoalescePolicy method;
    public final String name;
    public final long elapsedMs;
    public final TraceOutcome outcome;
    public final String status;
    public final ErrorKind reason;
    public final long operationId;

    public TraceRecord(CoalescePolicy method, long elapsedMs, TraceOutcome outcome, String status, ErrorKind reason, long operationId) {
        this.method = method;
        this.name = method.name().toLowerCase(Locale.ROOT);
        this.elapsedMs = elapsedMs;
        this.outcome = outcome;
        this.status = status;
        this.reason = reason;
        this.operationId = operationId;
    }
}
