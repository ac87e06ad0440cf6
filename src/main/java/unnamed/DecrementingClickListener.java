/*
 * Sends a click to the owning LiveStatusView's action handler with the stored value minus one.
 * Both branches of the kind switch do the same thing, so kind does not change the behaviour, and
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

public final class DecrementingClickListener implements View.OnClickListener {
	public final byte kind;
	public final LiveStatusView owner;
	public final int value;

	/**
	 * Any convention other than 0 takes the default branch in onClick.
	 */
	public DecrementingClickListener(LiveStatusView owner, int value, byte convention) {
		this.kind = convention;
		this.owner = owner;
		this.value = value;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind) {
			case 0:
				notifyPreviousIndex(owner, value, view);
				return;
			default:
				notifyPreviousPosition(owner, value, view);
		}
	}

	/**
	 * Passes the value before the given one to the view's listener.
	 */
	private static void notifyPreviousPosition(Object playerViewStateController, int liveStatusView, View liveStatusViews) {
		// The cast throws ClassCastException if the owner is not a LiveStatusView. A stored value
		// of 0 reaches the handler as -1, because there is no lower bound.
		ActionHandler handler = ((LiveStatusView) playerViewStateController).actionHandler;
		handler.invoke(Integer.valueOf(liveStatusView - 1));
	}

	/**
	 * Passes the value before the given one to the view's listener.
	 */
	private static void notifyPreviousIndex(Object playerViewStateController, int liveStatusView, View liveStatusViews) {
		// Same result as notifyPreviousPosition. For example, a stored 5 invokes the handler with
		// 4.
		ActionHandler handler = ((LiveStatusView) playerViewStateController).actionHandler;
		handler.invoke(Integer.valueOf(liveStatusView - 1));
	}
}
