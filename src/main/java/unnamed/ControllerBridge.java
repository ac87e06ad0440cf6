package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.session.MediaSessionService;

/**
 * The meaning of target, argument and flag depends on which interface method uses them and which
 * constructor filled them.
 */
public final class ControllerBridge implements p21, b81 {
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public ControllerBridge(Object target, Object argument, boolean flag) {
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    /**
     * Returns "notificationUpdated" when the service and manager accept the session, otherwise
     * removes the notification and cancels completer's future.
     */
    public String onNotificationChanged(oi completer) {
        SessionController manager = (SessionController) this.target;
        ControllerInfo session = (ControllerInfo) this.argument;
        MediaSessionService service = manager.service;
        if (service.f(session) && manager.shouldShowNotification(session)) {
            // The generation captured here goes to SessionCallback4 and is later compared against
            // manager.s.
            int generation = ++manager.generation;
            r11 controller = manager.c(session);
            controller.getClass();
            s21 player = controller.c;
            controller.W0();
            fr1 mediaItems;
            // Falls back to fr1.n when player.q() is false.
            if (player.q()) {
                mediaItems = player.t;
            } else {
                mediaItems = fr1.n;
            }
            SessionCallback4 callback = new SessionCallback4(manager, generation, session, (byte) 3);
            mf2.V(session.connection.handler, new NotificationCallback(manager, session, mediaItems, callback, this.flag, completer, (byte) 0));
            return "notificationUpdated";
        }
        mf2.e0(service, true);
        if (manager.mediaNotification != null) {
            manager.notificationManager.cancel(1001);
            // Bumping s stops it matching any generation captured by an earlier SessionCallback4.
            manager.generation++;
            manager.mediaNotification = null;
        }
        completer.d = true;
        qi future = completer.b;
        if (future != null) {
            pi delegate = future.k;
            delegate.getClass();
            Object cancelledMarker = c1.p;
            // References are cleared only if this compare-and-set installs the cancel marker.
            if (c1.o.f(delegate, null, cancelledMarker)) {
                c1.c(delegate);
                completer.a = null;
                completer.b = null;
                completer.c = null;
            }
        }
        return "notificationRemoved";
    }

    @Override
    public void b(wj0 controller, int sequence) throws RemoteException {
        s21 player = (s21) this.target;
        z6 command = (z6) this.argument;
        controller.g(player.c, sequence, command.c(), this.flag);
    }

    @Override
    public Object n(e61 receiver, k51 controllerInfo, int sequence) {
        k02 token = (k02) this.target;
        Bundle extras = (Bundle) this.argument;
        return receiver.o(controllerInfo, this.flag ? new DefaultParams((byte) 0) : null, token, extras);
    }

    /**
     * Note the argument order: flag comes first here, unlike the other constructor.
     */
    public ControllerBridge(boolean flag, k02 token, Bundle extras) {
        this.flag = flag;
        this.target = token;
        this.argument = extras;
    }
}
