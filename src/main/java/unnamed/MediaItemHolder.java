package unnamed;

/**
 * Either an owner whose lifecycle a saved-state registry follows, or a pending answer to a
 * controller: the callback that reaches it and the sequence number of its request.
 */
public final class MediaItemHolder {
    public final Lifecycle lifecycle;
    public final ControllerCallback controllerCallback;
    public final int sequence;

    public MediaItemHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.controllerCallback = null;
        this.sequence = 0;
    }

    public MediaItemHolder(ControllerCallback controllerCallback, int sequence) {
        this.lifecycle = null;
        this.controllerCallback = controllerCallback;
        this.sequence = sequence;
    }
}
