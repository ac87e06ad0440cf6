package unnamed;

import java.util.ArrayDeque;

/**
 * Holds mutable per-request state. queue starts empty, and pendingStrategy starts as
 * Commands.EMPTY rather than null.
 */
public final class RequestState {
    public final Object payload;
    public final SourceRef source;
    public boolean resolved;
    public StateListener listener;
    public Commands strategy;
    public RendererSet session;
    public RequestConfig config;
    public final ArrayDeque queue;
    public Commands pendingStrategy;

    public RequestState(Object payload, SourceRef source, StateListener listener, Commands strategy, RendererSet session, RequestConfig config) {
        this.payload = payload;
        this.source = source;
        this.listener = listener;
        this.strategy = strategy;
        this.session = session;
        this.config = config;
        this.queue = new ArrayDeque();
        this.pendingStrategy = Commands.EMPTY;
    }
}
