package unnamed;

/** The result of a read from a closed channel, with the cause it was closed with (null when closed normally). */
public final class ChannelClosed extends ChannelFailed {
    public final Throwable cause;

    public ChannelClosed(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
