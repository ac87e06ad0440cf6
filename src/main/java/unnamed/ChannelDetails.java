package unnamed;

public class ChannelDetails {
}
