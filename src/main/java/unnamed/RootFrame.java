package unnamed;

/**
 * A coroutine frame that is resumed through its dispatcher. Walking up the callers of a frame
 * stops here, since frames above it run in their own thread context.
 */
public interface RootFrame {
}
