package unnamed;

import android.os.IBinder;

public final class CustomCommandTask implements Runnable {

    public final int sequence;
    public final k02 command;
    public final e61 callback;
    public final e81 service;
    public final IBinder binder;
    public final qj0 resultSender;

    public CustomCommandTask(
            e81 service,
            IBinder binder,
            k02 command,
            e61 callback,
            int sequence,
            qj0 resultSender) {
        this.service = service;
        this.binder = binder;
        this.command = command;
        this.callback = callback;
        this.sequence = sequence;
        this.resultSender = resultSender;
    }

    @Override
    public final void run() {
        String sessionCommandAction = command.b;
        e61 controller = callback;
        int seq = sequence;
        e81 eventSink = service;
        y4 holder = eventSink.c;
        k51 controllerInfo = holder.I(binder);
        // Commands from a binder with no controller, or one that S rejects, are dropped without
        // sending any result.
        if (controllerInfo == null || !holder.S(controllerInfo)) {
            return;
        }
        np sessionCommand;
        try {
            sessionCommand = np.c(command);
        } catch (RuntimeException e) {
            // A conversion failure is logged and answered with code -3 for this sequence instead
            // of being propagated.
            nc.S(
                    "MediaSessionStub",
                    "Failed to convert predefined custom command: " + sessionCommandAction,
                    e);
            e81.J0(controller, controllerInfo, seq, new o02(-3));
            return;
        }
        Object customCommandResult = sessionCommand.j;
        int code = sessionCommand.b;
        // A command that a() rejects is answered with code -6.
        if (!sessionCommand.a()) {
            nc.R(
                    "MediaSessionStub",
                    "Can't execute predefined custom command: " + sessionCommandAction);
            e81.J0(controller, controllerInfo, seq, new o02(-6));
            return;
        }
        k02 bundledCommand = sessionCommand.a;
        // A bundled command must carry code 40010, which nf2.r checks. It goes through A0 with
        // resultSender instead of F0, and G is skipped.
        if (bundledCommand != null) {
            nf2.r(bundledCommand.a == 40010);
            final v71 cb2 = new v71(sessionCommand);
            final r71 sentFromSession = new r71(cb2, (byte) 1);
            eventSink.A0(this.resultSender, seq, null, 40010, sentFromSession);
            return;
        }
        controller.w();
        fm1 player = controller.t;
        boolean rawValue;
        // Only code 1 can take the D0 path. A null payload uses the negation of player.z();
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
            eventSink.D0(controllerInfo, seq);
        } else {
            if (code == 31) {
                // Code 31 needs a non-null payload that can be cast to h41.
                customCommandResult.getClass();
                h41 mediaItem = (h41) customCommandResult;
                tb uri = new tb(mediaItem, (byte) 26);
                n71 sentTo = new n71((byte) 12);
                mx callback2 = new mx(uri, sentTo, (byte) 18);
                eventSink.F0(controllerInfo, seq, 31, new r71(callback2, (byte) 1));
            } else {
                v71 callback2 = new v71(sessionCommand);
                r71 sentTo = e81.K0(callback2);
                eventSink.F0(controllerInfo, seq, code, sentTo);
            }
        }
        // G runs after either F0 or D0, but never after the early returns above.
        holder.G(controllerInfo);
    }
}
