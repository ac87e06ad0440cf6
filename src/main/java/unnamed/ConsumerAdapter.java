package unnamed;

/**
 * Kind 0 reports load completion and any other kind load cancellation. Both use the holder's window index
 * and period id.
 */
public final class ConsumerAdapter implements Action2 {
	public final MediaSourceEventDispatcher holder;
	public final RequestSpec dispatcher;
	public final byte kind;
	public final MediaLoadData listener;

	public ConsumerAdapter(MediaSourceEventDispatcher holder, RequestSpec dispatcher, MediaLoadData listener, byte convention) {
		this.kind = convention;
		this.holder = holder;
		this.dispatcher = dispatcher;
		this.listener = listener;
	}

	@Override
	public void accept(Object obj) {
		switch (this.kind) {
			case 0:
				// obj must be a MediaSourceEventListener, otherwise the cast throws ClassCastException.
				notifyLoadCompleted(holder, dispatcher, listener, (MediaSourceEventListener) obj);
				return;
			default:
				notifyLoadCanceled(holder, dispatcher, listener, (MediaSourceEventListener) obj);
		}
	}

	private static void notifyLoadCompleted(MediaSourceEventDispatcher holder, RequestSpec dispatcher, MediaLoadData listener, MediaSourceEventListener event) {
		Object var6;

		var6 = holder.mediaPeriodId;
		event.C(holder.windowIndex, (MediaPeriodId) var6, dispatcher, listener);
	}

	private static void notifyLoadCanceled(MediaSourceEventDispatcher holder, RequestSpec dispatcher, MediaLoadData listener, MediaSourceEventListener event) {
		Object var6;

		var6 = holder.mediaPeriodId;
		event.K(holder.windowIndex, (MediaPeriodId) var6, dispatcher, listener);
	}
}
