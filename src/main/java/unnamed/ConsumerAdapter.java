package unnamed;

/**
 * Kind 0 reports load completion and any other kind load cancellation. Both use the holder's window index
 * and period id.
 */
public final class ConsumerAdapter implements Action2 {
	public final ac0 holder;
	public final RequestSpec dispatcher;
	public final byte kind;
	public final k41 listener;

	public ConsumerAdapter(ac0 holder, RequestSpec dispatcher, k41 listener, byte convention) {
		this.kind = convention;
		this.holder = holder;
		this.dispatcher = dispatcher;
		this.listener = listener;
	}

	@Override
	public void accept(Object obj) {
		switch (this.kind) {
			case 0:
				// obj must be an l81, otherwise the cast throws ClassCastException.
				notifyLoadCompleted(holder, dispatcher, listener, (l81) obj);
				return;
			default:
				notifyLoadCanceled(holder, dispatcher, listener, (l81) obj);
		}
	}

	private static void notifyLoadCompleted(ac0 holder, RequestSpec dispatcher, k41 listener, l81 event) {
		Object var6;

		var6 = holder.mediaPeriodId;
		event.C(holder.windowIndex, (g81) var6, dispatcher, listener);
	}

	private static void notifyLoadCanceled(ac0 holder, RequestSpec dispatcher, k41 listener, l81 event) {
		Object var6;

		var6 = holder.mediaPeriodId;
		event.K(holder.windowIndex, (g81) var6, dispatcher, listener);
	}
}
