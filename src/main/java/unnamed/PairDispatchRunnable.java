/*
 * Runnable that replays one captured load event to the listener reached through owner.owner. It
 * unpacks the pair into an Integer (first) and a MediaPeriodId (second) and passes callback, extra
 * and index unchanged.
 */
package unnamed;

import android.util.Pair;

public final class PairDispatchRunnable implements Runnable
{
	public final MediaSourceEventRelay owner;
	public final Pair pair;
	public final MediaLoadData extra;
	public final RequestSpec callback;
	public final int index;

	public PairDispatchRunnable(MediaSourceEventRelay owner, Pair pair, RequestSpec callback, MediaLoadData loadInfo, int index)
	{
		this.owner = owner;
		this.pair = pair;
		this.callback = callback;
		this.extra = loadInfo;
		this.index = index;
	}

	@Override
	public final void run()
	{
		owner.owner.listener.dispatchLoadEvent((Integer) pair.first, (MediaPeriodId) pair.second, callback, extra, index);
	}
}
