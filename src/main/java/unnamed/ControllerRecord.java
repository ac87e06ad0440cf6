package unnamed;

/** A connected controller's state, as the connected-controllers manager keeps it. */
public final class ControllerRecord extends RequestState {
    public ControllerRecord(Object controllerKey, SequenceCounter futureManager, ConstraintSet sessionCommands, Commands playerCommands, RendererSet timeline, TracksInfo tracks) {
        super(controllerKey, futureManager, sessionCommands, playerCommands, timeline, tracks);
    }
}
