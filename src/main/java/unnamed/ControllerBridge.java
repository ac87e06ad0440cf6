package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.session.MediaSessionService;

import java.util.List;

/**
 * The meaning of target, argument and flag depends on which interface method uses them and which
 * constructor filled them.
 */
public final class ControllerBridge implements SessionCallback2, CallbackApi {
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
    public String onNotificationChanged(NotificationResult completer) {
        SessionController manager = (SessionController) this.target;
        ControllerInfo session = (ControllerInfo) this.argument;
        MediaSessionService service = manager.service;
        if (service.f(session) && manager.shouldShowNotification(session)) {
            // The generation captured here goes to SessionCallback4 and is later compared against
            // manager.generation.
            int generation = ++manager.generation;
            // The notification offers the buttons that the session lays out for its controllers.
            List mediaItems = session.connection.customLayout;
            SessionCallback4 callback = new SessionCallback4(manager, generation, session, (byte) 3);
            EngineUtil.V(session.connection.handler, new NotificationCallback(manager, session, mediaItems, callback, this.flag, completer, (byte) 0));
            return "notificationUpdated";
        }
        EngineUtil.e0(service, true);
        if (manager.mediaNotification != null) {
            manager.notificationManager.cancel(1001);
            // Bumping the generation stops it matching any generation captured by an earlier SessionCallback4.
            manager.generation++;
            manager.mediaNotification = null;
        }
        // The future that waits for the notification is cancelled: there is none to wait for.
        completer.setCancelled();
        return "notificationRemoved";
    }

    @Override
    public void sendCommand(RemoteCallback controller, int sequence) throws RemoteException {
        MediaSession2 player = (MediaSession2) this.target;
        PlayerConfig2 command = (PlayerConfig2) this.argument;
        controller.setAudioAttributes(player.controllerStub, sequence, command, this.flag);
    }

    @Override
    public Object resolveChained(CommandReceiver receiver, MediaItem2 controllerInfo, int sequence) {
        ConstraintId token = (ConstraintId) this.target;
        Bundle extras = (Bundle) this.argument;
        return receiver.onCustomCommand(controllerInfo, this.flag ? new DefaultParams((byte) 0) : null, token, extras);
    }

    /**
     * Note the argument order: flag comes first here, unlike the other constructor.
     */
    public ControllerBridge(boolean flag, ConstraintId token, Bundle extras) {
        this.flag = flag;
        this.target = token;
        this.argument = extras;
    }
}
