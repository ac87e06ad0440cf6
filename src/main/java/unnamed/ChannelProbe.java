package unnamed;

public class ChannelProbe {
}
