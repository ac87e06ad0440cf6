package unnamed;

/**
 * Kind 0 reports load completion and any other kind load start. Both use the holder's window index
 * and period id.
 */
public final class ConsumerAdapter implements Action2 {
	public final EventTarget holder;
	public final RequestSpec dispatcher;
	public final byte kind;
	public final LoadListener listener;

	public ConsumerAdapter(EventTarget holder, RequestSpec dispatcher, LoadListener listener, byte convention) {
		this.kind = convention;
		this.holder = holder;
		this.dispatcher = dispatcher;
		this.listener = listener;
	}

	@Override
	public void accept(Object obj) {
		switch (this.kind) {
			case 0:
				// obj must be a SourceEventListener, otherwise the cast throws ClassCastException.
				notifyLoadCompleted(holder, dispatcher, listener, (SourceEventListener) obj);
				return;
			default:
				notifyLoadStarted(holder, dispatcher, listener, (SourceEventListener) obj);
		}
	}

	private static void notifyLoadCompleted(EventTarget holder, RequestSpec dispatcher, LoadListener listener, SourceEventListener event) {
		Object var6;

		var6 = holder.periodId;
		event.onLoadCompleted(holder.windowIndex, (PeriodKey) var6, dispatcher, listener);
	}

	private static void notifyLoadStarted(EventTarget holder, RequestSpec dispatcher, LoadListener listener, SourceEventListener event) {
		Object var6;

		var6 = holder.periodId;
		event.onLoadStarted(holder.windowIndex, (PeriodKey) var6, dispatcher, listener);
	}
}
