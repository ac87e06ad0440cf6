/*
 * Runnable that finishes a Controller: mode 0 only calls complete, while any other mode first
 * passes the controller's state to each listener in array order.
 */
package unnamed;

public final class FinishTask implements Runnable {
    public final byte mode;
    public final Controller target;

    public FinishTask(Controller target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Controller controller = this.target;
        switch (this.mode) {
            case 0:
                controller.complete();
                return;
            default:
                Listener[] listeners = controller.listeners;

                for (int i = 0; i < listeners.length; ++i) {
                    Listener listener = listeners[i];
                    listener.onFinished(controller.state);
                }

                // Set after every listener returns and before complete, so a listener that throws
                // leaves the flag false and skips complete.
                controller.flushed = true;
                controller.complete();
                return;
        }
    }
}
