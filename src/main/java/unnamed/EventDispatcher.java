/*
 * Posts decoder-counter and listener notifications onto an Android Handler as Runnable tasks.
 * `kind` decides which task type wraps the counters. Nothing is posted when the handler is null.
 */
package unnamed;

import android.os.Handler;

public final class EventDispatcher {
    public final Handler handler;
    public final EventSender listener;
    public final byte kind;

    public EventDispatcher(Handler handler, EventSender eventLogger, byte type) {
        this.kind = type;
        // For kind 1, a null listener discards the handler, so every later dispatch posts nothing.
        // When a listener is present, `getClass()` makes a null handler fail right away.
        switch (type) {
            case 1: {
                if (eventLogger != null) {
                    handler.getClass();
                } else {
                    handler = null;
                }
                this.handler = handler;
                this.listener = eventLogger;
                break;
            }
            default: {
                this.handler = handler;
                this.listener = eventLogger;

            }
        }
    }

    private final void postDispatch(DecoderCounters accessCheckEvent) {
        // The empty synchronized block waits until no other thread holds the counters' monitor
        // before the task is posted.
        synchronized (accessCheckEvent) {

        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.post((Runnable) new ActionTask4(this, accessCheckEvent, (byte) 1));
        }
        return;
    }

    /**
     * Kind 0 posts an ActionTask4 through `postDispatch`; every other kind posts a CountersTask
     * after the same monitor wait.
     */
    public final void dispatch(DecoderCounters accessCheckEvent) {
        switch (kind) {
            case 0: {
                this.postDispatch(accessCheckEvent);
                break;
            }
            default: {
                synchronized (accessCheckEvent) {

                }
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post((Runnable) new CountersTask(this, accessCheckEvent, (byte) 1));
                }
            }
        }
    }

    /**
     * Wraps the notification in a BackgroundTask with tag 11 and runs it on the handler's thread.
     */
    public void postNotification(Listener2 notification) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.post((Runnable) new BackgroundTask(this, notification, (byte) 11));
        }
    }
}
