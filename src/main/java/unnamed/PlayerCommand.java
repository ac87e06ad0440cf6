/*
 * Applies one stored value to the session's player after checking the thread. Kind 0 sets the
 * repeat mode and any other kind seeks to a position. The MediaItem2 argument is not used.
 */
package unnamed;

public final class PlayerCommand implements Subscriber {
	public final byte kind;
	public final MediaSessionLegacyStub owner;
	public final long value;

	public PlayerCommand(MediaSessionLegacyStub owner, long value, byte convention) {
		this.kind = convention;
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void execute(MediaItem2 sessionSubscription) {
		switch (this.kind) {
			case 0:
				applyRepeatMode(owner, value, sessionSubscription);
				return;
			default:
				applySeek(owner, value, sessionSubscription);
		}
	}

	private static void applyRepeatMode(MediaSessionLegacyStub owner, long direction,
										MediaItem2 playerSubscription) {
		CommandReceiver receiver = owner.session;
		receiver.ensureThread();
		// The long is cast to int, which keeps only its low 32 bits. A value such as 2 passes
		// through unchanged.
		receiver.player.onRepeatModeSet((int) direction);
	}

	private static void applySeek(MediaSessionLegacyStub owner, long positionMs,
								  MediaItem2 playerSubscription) {
		CommandReceiver receiver = owner.session;
		receiver.ensureThread();
		// The value is passed to the seek unchanged as a long.
		receiver.player.onSeekToPosition(positionMs);
	}
}
