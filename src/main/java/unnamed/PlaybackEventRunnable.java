/*
 * Runnable that reports a named timing event to the player's event collector, which it reaches
 * through the dispatcher's listener and that listener's owner.
 */
package unnamed;

/**
 * Kind 0 sends event 1008 and every other kind sends 1016, both with a NoopEventHandler. Both payloads
 * receive endTime before startTime.
 */
public final class PlaybackEventRunnable implements Runnable
{
	public final byte kind;
	public final Object owner;
	public final long endTime;
	public final long startTime;
	public final String name;

	public PlaybackEventRunnable(Object owner, String name, long startTime, long endTime, byte kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final void run()
	{
		byte kind = this.kind;
		// owner must be an EventDispatcher, or the cast throws.
		EventDispatcher monitor = (EventDispatcher) owner;
		switch (kind)
		{
		// Every kind except 0 takes this branch.
		default:
			EventSender analyticsListener = monitor.listener;
			String str = EngineUtil.a;
			String packageName = name;
			long startTimeMs = startTime;
			long totalLoadBytes = endTime;
			PlaybackEventCollector player = analyticsListener.owner.eventCollector;
			// The event time is created inside run, so it reflects when the runnable executes, not
			// when it was built.
			MediaSessionId createEventTime = player.createEventTime();
			NoopEventHandler eventInfo = new NoopEventHandler(createEventTime, packageName, totalLoadBytes, startTimeMs);
			player.sendEvent(createEventTime, 1016, eventInfo);
			return;
		case 0:
			EventSender analyticsListener2 = monitor.listener;
			String str2 = EngineUtil.a;
			String packageName2 = name;
			long startTimeMs2 = startTime;
			long totalLoadBytes2 = endTime;
			PlaybackEventCollector player2 = analyticsListener2.owner.eventCollector;
			MediaSessionId createEventTime2 = player2.createEventTime();
			NoopEventHandler eventInfo2 = new NoopEventHandler(createEventTime2, packageName2, totalLoadBytes2, startTimeMs2);
			player2.sendEvent(createEventTime2, 1008, eventInfo2);
			return;
		}
	}
}
