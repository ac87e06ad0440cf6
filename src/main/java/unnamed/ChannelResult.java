package unnamed;

/**
 * The failed outcome of a channel operation, for a receive or send that could not happen.
 * Closed is the failure of a channel that was closed, with the cause it was closed with.
 */
public class ChannelResult {
    @Override
    public String toString() {
        return "Failed";
    }
}
