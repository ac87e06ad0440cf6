package unnamed;

/**
 * The settings of a channel source, handed on by ChannelLoader to MainActivity.loadChannel.
 */
public interface SourceConfig {
}
