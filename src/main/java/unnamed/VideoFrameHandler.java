package unnamed;

/** Decides the fate of one queued video frame: shown at a render time, or dropped. */
public interface VideoFrameHandler {
}
