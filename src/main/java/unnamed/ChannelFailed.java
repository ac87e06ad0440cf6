package unnamed;

/** The result of a channel read that gave no element (Value.EMPTY); ChannelClosed is the closed case. */
public class ChannelFailed {
    @Override
    public String toString() {
        return "Failed";
    }
}
