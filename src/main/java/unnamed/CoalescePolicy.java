package unnamed;

/**
 * The step that a trace record times: a script's start-up, queueing and run, a cache hit, a call
 * joined to one already running, an HTTP request and its wait in the queue, and the two points
 * the user waits for (detail page ready, first video frame).
 */
public enum CoalescePolicy {
    INITIALIZE,
    QUEUE,
    EXECUTE,
    CACHE_HIT,
    COALESCED,
    HTTP_QUEUE,
    HTTP,
    DETAIL_READY,
    FIRST_FRAME
}
