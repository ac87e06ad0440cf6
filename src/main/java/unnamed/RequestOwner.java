package unnamed;

/**
 * The audio output's side of a playing track: current is the track request now playing (a
 * report from an older one is dropped), and receiver holds the renderer (a PlayerImpl) that hears
 * when playback position starts to advance; it is null while nobody listens.
 */
public final class RequestOwner {
    public RequestHolder current;
    public BundleHolder receiver;
}
