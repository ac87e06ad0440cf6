package unnamed;

/**
 * The queued command that ends a controller's batch of player interactions: it tells the session
 * which player commands the batch used, once every command queued before it has run.
 */
public final class FlushCommand implements Task2 {
    public final ConfigStore manager;
    public final MediaItem2 controller;
    public final Commands commands;

    public FlushCommand(ConfigStore manager, MediaItem2 controller, Commands commands) {
        this.manager = manager;
        this.controller = controller;
        this.commands = commands;
    }

    @Override
    public final CommandResult run() {
        CommandReceiver session = (CommandReceiver) ((java.lang.ref.WeakReference) this.manager.tertiary).get();
        if (session != null) {
            session.onPlayerInteractionFinished(this.controller, this.commands);
        }
        return AppHelpers.wrapResult(null);
    }
}
