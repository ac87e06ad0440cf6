/*
 * Carries a position for two callbacks: accept passes it to a Player's updatePosition, while
 * invoke acts only when the RequestHolder is still its owner's current request and a receiver
 * exists, marking the PlayerImpl idle and posting a DispatchRunnable with the position if the
 * dispatcher has a handler. invoke always returns null.
 */
package unnamed;

import android.os.Handler;

public final class ProgressUpdater implements Callback, Action2 {

    public final long position;

    public ProgressUpdater(long position) {
        this.position = position;
    }

    @Override
    public final void accept(Object obj) {
        ((Player) obj).updatePosition(this.position);
    }

    @Override
    public final Object invoke(Object obj) {
        RequestHolder holder = (RequestHolder) obj;
        RequestOwner owner = holder.owner;
        if (holder == owner.current) {
            BundleHolder bundle = owner.receiver;
            if (bundle != null) {
                PlayerImpl impl = (PlayerImpl) bundle.value;
                impl.idle = true;
                EventDispatcher dispatcher = impl.dispatcher;
                Handler handler = dispatcher.handler;
                if (handler != null) {
                    handler.post(new DispatchRunnable(dispatcher, position));
                }
            }
        }
        return null;
    }
}
