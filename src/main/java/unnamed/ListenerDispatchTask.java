/*
 * Passes target to a PlayerEventListener2, calling onMediaItemChanged for type 0 and
 * onMediaItemUpdated for any other type; invoke returns null each time.
 */
package unnamed;

public final class ListenerDispatchTask implements Callback {
    public final byte type;

    public final DefaultMetadata target;

    public ListenerDispatchTask(DefaultMetadata target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        DefaultMetadata target = this.target;
        switch (this.type) {
            case 0: {
                ((PlayerEventListener2) obj).onMediaItemChanged(target);
                return null;
            }
            default: {
                ((PlayerEventListener2) obj).onMediaItemUpdated(target);
                return null;
            }
        }
    }
}
