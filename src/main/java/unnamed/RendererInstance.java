package unnamed;

/** A renderer as the media clock sees it: it may bring a clock of its own (null when it does not). */
public interface RendererInstance {
    BufferState getMediaClock();
}
