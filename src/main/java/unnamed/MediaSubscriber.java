/*
 * Replaces the session's media items with the single requested item, then reacts to the outcome
 * through a listener. The host, the item and both flags are copied into a SubscribeState, and the
 * listener runs on a DispatchExecutor built for the host.
 */
package unnamed;

public final class MediaSubscriber implements Subscriber {
    public final MediaSessionLegacyStub playerHost;
    public final MediaItem mediaRequest;
    public final boolean playWhenReady;
    public final boolean repeat;

    public MediaSubscriber(
            final MediaSessionLegacyStub playerHost,
            final MediaItem mediaRequest,
            final boolean playWhenReady,
            final boolean repeat
    ) {
        this.playerHost = playerHost;
        this.mediaRequest = mediaRequest;
        this.playWhenReady = playWhenReady;
        this.repeat = repeat;
    }

    @Override
    public final void execute(final MediaItem2 item) {
        // -1 and the long constant go to setMediaItems unchanged. The returned CommandResult is
        // observed only through the listener added below.
        final CommandResult result = playerHost.session.setMediaItems(item, ImmutableList.of(mediaRequest), -1, -9223372036854775807L);

        final SubscribeState state = new SubscribeState(0);
        state.playerHost = this.playerHost;
        state.mediaItem = item;
        state.playWhenReady = this.playWhenReady;
        state.repeat = this.repeat;

        // ActionRunnable2 gets the result and a snapshot of this subscriber's
        // flags.
        final DispatchExecutor dispatchExecutor = new DispatchExecutor(playerHost, (byte) 4);

        final ActionRunnable2 actionRunnable2 = new ActionRunnable2(result, state);
        result.addListener(actionRunnable2, dispatchExecutor);
    }
}
