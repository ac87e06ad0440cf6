package unnamed;

/**
 * Runnable with three jobs, chosen by kind. Kinds 4 and 5 hand one DRM event of an
 * EventDispatcher2 to one listener: 4 a session manager error, 5 key data. Kind 7 asks the channel
 * list's guide cache to fetch the guide of a row's source once the row is bound.
 */
public final class LoadCoverTask implements Runnable {
    public final byte kind;
    public final Object owner;
    public final Object target;
    public final Object argument;

    public LoadCoverTask(Object owner, Object target, Object argument, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                EventDispatcher2 dispatcher = (EventDispatcher2) owner;
                ((DrmSessionEventListener) target).l(dispatcher.windowIndex, dispatcher.mediaPeriodId, (Exception) argument);
                return;
            }
            case 5: {
                EventDispatcher2 dispatcher = (EventDispatcher2) owner;
                ((DrmSessionEventListener) target).A(dispatcher.windowIndex, dispatcher.mediaPeriodId, (ByteBuffers) argument);
                return;
            }
            default: {
                ChannelListView parent = (ChannelListView) owner;
                EpisodeRowHolder row = (EpisodeRowHolder) target;
                M3uChannelRef item = (M3uChannelRef) argument;
                // The holder may have been rebound to another channel before this ran; only the
                // channel it still shows is fetched.
                if (row.currentItem == item) {
                    parent.row.requestFetch(item.source, false);
                }
                return;
            }
        }
    }
}
