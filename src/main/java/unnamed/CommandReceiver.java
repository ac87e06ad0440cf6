package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The working part of a media session for the controllers that connect to it (the session's
 * implementation): it owns the session's player, the last player state pushed to the
 * controllers (playerInfo, pushed by updateHandler), the stub that receives their calls
 * (legacyStub) and the connected controllers (legacyStub.controllerManager), and it runs every
 * request on the session's application thread. sessionInstance is the session as the app and
 * the service know it, callback the app's answers to the session.
 */
public final class CommandReceiver {
    /** A controller's connection hint that marks it as the media notification's own controller. */
    public static final String KEY_MEDIA_NOTIFICATION_MANAGER = "androidx.media3.session.MediaNotificationManager";

    public final ControllerInfo sessionInstance;
    public final SessionCallback callback;
    public final Handler applicationHandler;
    public final SessionPlayer player;
    public final EventSink legacyStub;
    public final MediaSessionHandler updateHandler;
    public ConfigState playerInfo = ConfigState.EMPTY;
    /** Whether the media notification is kept for this session; its controller is not told apart otherwise. */
    public boolean notificationEnabled = true;
    /** The media notification's controller while it is connected. */
    public MediaItem2 notificationController;
    public boolean released;

    public CommandReceiver(ControllerInfo session) {
        this.sessionInstance = session;
        this.callback = session.connection.callback;
        this.applicationHandler = session.connection.handler;
        this.player = new SessionPlayer(session.connection.player);
        this.legacyStub = new EventSink(this);
        this.updateHandler = new MediaSessionHandler(this, this.applicationHandler.getLooper());
    }

    /** The session's requests and state run on its application thread only. */
    public final void ensureThread() {
        ControlUtils.checkStateFlag(Looper.myLooper() == this.applicationHandler.getLooper());
    }

    public final boolean isReleased() {
        return this.released;
    }

    /** The media notification's controller is known by its connection hint. */
    public static boolean isNotificationController(MediaItem2 controller) {
        return controller.connectionHints != null && controller.connectionHints.getBoolean(KEY_MEDIA_NOTIFICATION_MANAGER, false);
    }

    /** The system's and the notification's controllers may be sent state without a sequence of their own. */
    public final boolean isPrivilegedController(MediaItem2 controller) {
        return controller.strict || isNotificationController(controller);
    }

    /**
     * The controller that the app is told about: requests that the media notification relays on
     * behalf of the system's controllers come from the notification's own controller.
     */
    public final MediaItem2 resolveController(MediaItem2 controller) {
        if (this.notificationController != null && !isNotificationController(controller) && controller.strict) {
            return this.notificationController;
        }
        return controller;
    }

    /**
     * A connection was accepted with config: the controller joins the connected controllers with
     * the commands that config grants, under its callback as the key.
     */
    public final void applyPolicy(MediaItem2 controller, PolicyConfig config) {
        ensureThread();
        if (this.released || !config.enabled) {
            return;
        }
        this.legacyStub.controllerManager.addController(controller.callback, controller, config.primaryConstraints, config.secondaryConstraints);
        if (isNotificationController(controller)) {
            this.notificationController = controller;
        }
        this.updateHandler.requestUpdate(true, true);
    }

    /** Puts items in place of the player's playlist; the result tells the controller whether it could. */
    public final CommandResult setMediaItems(MediaItem2 controller, List items, int startIndex, long startPositionMs) {
        ensureThread();
        if (this.released) {
            return AppHelpers.wrapResult(new SessionResult(-100));
        }
        return AppHelpers.wrapResult(new SessionResult(this.player.setMediaItems(items, startIndex, startPositionMs) ? 0 : -6));
    }

    /** Adds items at the end of the player's playlist. */
    public final CommandResult sendMediaItems(MediaItem2 controller, List items) {
        ensureThread();
        if (this.released) {
            return AppHelpers.wrapResult(new SessionResult(-100));
        }
        int end = this.player.player instanceof Player ? ((Player) this.player.player).sources.size() : 0;
        return AppHelpers.wrapResult(new SessionResult(this.player.addMediaItems(end, items) ? 0 : -6));
    }

    /**
     * A controller asked to play. The request is granted; the play button's work (with playback
     * resumption when nothing is loaded) is done by a PLAY_CALLBACK MultiModeHandler.
     */
    public final void handleItem(MediaItem2 controller, boolean callPlay) {
        ensureThread();
        if (this.released) {
            return;
        }
        new MultiModeHandler(this, controller, callPlay).onSuccess(Boolean.TRUE);
    }

    /**
     * A controller's batch of player commands has run: the legacy session mirrors the new play
     * state and the controllers get the new player state.
     */
    public final void onPlayerInteractionFinished(MediaItem2 controller, Commands commands) {
        if (this.released) {
            return;
        }
        this.sessionInstance.connection.updatePlaybackState();
        this.updateHandler.requestUpdate(true, true);
    }

    /** A controller has gone. */
    public final void onDisconnectedOnHandler(MediaItem2 controller) {
        if (controller.equals(this.notificationController)) {
            this.notificationController = null;
        }
    }

    /** No custom command is known to this session, so each is answered as not supported. */
    public final CommandResult onCustomCommand(MediaItem2 controller, Object progressReporter, ConstraintId command, Bundle args) {
        ensureThread();
        return AppHelpers.wrapResult(new SessionResult(this.released ? -100 : -6));
    }

    /** Ends the session's work: no controller is answered any more, and every one is let go. */
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        this.updateHandler.removeCallbacksAndMessages(null);
        ConfigStore controllers = this.legacyStub.controllerManager;
        List connected = controllers.connectedControllers();
        for (int i = 0; i < connected.size(); i++) {
            controllers.removeController((MediaItem2) connected.get(i));
        }
    }
}
