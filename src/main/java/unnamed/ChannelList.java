package unnamed;

public class ChannelList {
}
