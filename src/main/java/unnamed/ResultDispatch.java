/*
 * Stores the arguments of one load-error report so either of two listener types can receive it.
 * accept reads the window index and period id from a dispatcher target and calls M on a
 * MediaSourceEventListener. invoke passes the session target to EventListener.onLoadError and
 * returns null.
 */
package unnamed;

import java.io.IOException;

/**
 * Carries one load-error event for two listener types. target must be a MediaSourceEventDispatcher for accept and
 * MediaSessionId for invoke.
 */
public final class ResultDispatch implements Callback, Action2 {
    public final Object target;
    public final RequestSpec request;
    public final MediaLoadData callback;
    public final IOException error;
    /**
     * Forwarded unchanged as the last argument on both delivery paths.
     */
    public final boolean cancelled;

    public ResultDispatch(Object target, RequestSpec request, MediaLoadData callback, IOException error, boolean cancelled) {
        this.target = target;
        this.request = request;
        this.callback = callback;
        this.error = error;
        this.cancelled = cancelled;
    }

    @Override
    public void accept(Object listener) {
        // A target of the other type makes this cast throw ClassCastException.
        MediaSourceEventDispatcher data = (MediaSourceEventDispatcher) this.target;
        ((MediaSourceEventListener) listener).M(data.windowIndex, data.mediaPeriodId, this.request, this.callback, this.error, this.cancelled);
    }

    @Override
    public Object invoke(Object listener) {
        MediaSessionId session = (MediaSessionId) this.target;
        RequestSpec request = this.request;
        MediaLoadData loadInfo = this.callback;
        IOException error = this.error;
        boolean cancelled = this.cancelled;
        ((EventListener) listener).onLoadError(session, request, loadInfo, error, cancelled);
        return null;
    }
}
