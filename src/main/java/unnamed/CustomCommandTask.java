package unnamed;

import android.os.IBinder;

public final class CustomCommandTask implements Runnable {

    public final int sequence;
    public final ConstraintId command;
    public final CommandReceiver callback;
    public final EventSink service;
    public final IBinder binder;
    public final RenderKey resultSender;

    public CustomCommandTask(
            EventSink service,
            IBinder binder,
            ConstraintId command,
            CommandReceiver callback,
            int sequence,
            RenderKey resultSender) {
        this.service = service;
        this.binder = binder;
        this.command = command;
        this.callback = callback;
        this.sequence = sequence;
        this.resultSender = resultSender;
    }

    @Override
    public final void run() {
        String sessionCommandAction = command.customAction;
        CommandReceiver controller = callback;
        int seq = sequence;
        EventSink eventSink = service;
        ConfigStore holder = eventSink.controllerManager;
        MediaItem2 controllerInfo = holder.getController(binder);
        // Commands from a binder with no controller, or one that is no longer connected, are
        // dropped without sending any result.
        if (controllerInfo == null || !holder.isConnected(controllerInfo)) {
            return;
        }
        RatingAction sessionCommand;
        try {
            sessionCommand = RatingAction.fromCommand(command);
        } catch (RuntimeException e) {
            // A conversion failure is logged and answered with code -3 for this sequence instead
            // of being propagated.
            Checks.logWarningWithThrowable(
                    "MediaSessionStub",
                    "Failed to convert predefined custom command: " + sessionCommandAction,
                    e);
            EventSink.sendSessionResult(controller, controllerInfo, seq, new SessionResult(-3));
            return;
        }
        Object customCommandResult = sessionCommand.rating;
        int code = sessionCommand.command;
        // A command that this session cannot run is answered with code -6.
        if (!sessionCommand.isExecutable()) {
            Checks.logWarning(
                    "MediaSessionStub",
                    "Can't execute predefined custom command: " + sessionCommandAction);
            EventSink.sendSessionResult(controller, controllerInfo, seq, new SessionResult(-6));
            return;
        }
        ConstraintId bundledCommand = sessionCommand.bundledCommand;
        // A bundled command must carry code 40010, which EngineAssertions.r checks. It goes out as a session
        // command from resultSender instead of a player command, and the queue is not flushed.
        if (bundledCommand != null) {
            EngineAssertions.r(bundledCommand.commandCode == 40010);
            final ForwardingCallback cb2 = new ForwardingCallback(sessionCommand);
            final SessionResultTask sentFromSession = new SessionResultTask(cb2, (byte) 1);
            eventSink.dispatchSessionCommand(this.resultSender, seq, null, 40010, sentFromSession);
            return;
        }
        controller.ensureThread();
        ControllablePlayer player = controller.player;
        boolean rawValue;
        // Only code 1 can take the play path. A null payload uses the negation of player.z();
        // otherwise the payload must be a Boolean.
        if (code == 1) {
            if (customCommandResult == null) {
                rawValue = !player.z();
            } else {
                rawValue = (Boolean) customCommandResult;
            }
        } else {
            rawValue = false;
        }
        if (rawValue) {
            eventSink.dispatchDirect(controllerInfo, seq);
        } else {
            if (code == 31) {
                // Code 31 needs a non-null payload that can be cast to EngineMediaItem; it replaces the
                // playlist with that item from its start.
                customCommandResult.getClass();
                final EngineMediaItem mediaItem = (EngineMediaItem) customCommandResult;
                CallbackApi callback2 = (session, caller, sequenceNumber) -> session.setMediaItems(caller, EngineImmutableList.n(mediaItem), -1, -9223372036854775807L);
                eventSink.dispatchWithCommand(controllerInfo, seq, 31, new SessionResultTask(callback2, (byte) 1));
            } else {
                ForwardingCallback callback2 = new ForwardingCallback(sessionCommand);
                SessionResultTask sentTo = EventSink.wrapTask((Action2) callback2);
                eventSink.dispatchWithCommand(controllerInfo, seq, code, sentTo);
            }
        }
        // The queue is flushed after either path, but never after the early returns above.
        holder.flushCommandQueue(controllerInfo);
    }
}
