package unnamed;

public class ChannelInfo {
}
