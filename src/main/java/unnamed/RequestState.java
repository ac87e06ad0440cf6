package unnamed;

import java.util.ArrayDeque;

/**
 * Holds mutable per-controller state of a session: the controller's key, its sequence counter,
 * the session and player commands it was granted, the timeline and tracks it was last sent, the
 * queue of commands waiting to run (commandQueue, with queueFlushing while it drains) and the
 * player commands those queued commands asked for. commandQueue starts empty, and queuedCommands
 * starts as Commands.EMPTY rather than null.
 */
public class RequestState {
    public final Object controllerKey;
    public final SequenceCounter futureManager;
    public boolean queueFlushing;
    public ConstraintSet sessionCommands;
    public Commands playerCommands;
    public RendererSet session;
    public TrackInfo config;
    public final ArrayDeque commandQueue;
    public Commands queuedCommands;

    public RequestState(Object controllerKey, SequenceCounter futureManager, ConstraintSet sessionCommands, Commands playerCommands, RendererSet session, TrackInfo config) {
        this.controllerKey = controllerKey;
        this.futureManager = futureManager;
        this.sessionCommands = sessionCommands;
        this.playerCommands = playerCommands;
        this.session = session;
        this.config = config;
        this.commandQueue = new ArrayDeque();
        this.queuedCommands = Commands.EMPTY;
    }
}
