package unnamed;

/**
 * A session task: runs for one controller's request, with its sequence number, on the session's
 * application thread, and gives the result (usually a CommandResult) to send back.
 */
public interface CallbackApi {
    Object resolveChained(CommandReceiver session, MediaItem2 controller, int sequence);
}
