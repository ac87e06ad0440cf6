package unnamed;

/**
 * The preload cache id that a warm-up holds (0 while it holds none). Whoever takes the entry over
 * sets id back to 0, so the warm-up's cleanup no longer removes it.
 */
public final class PreloadHandle {
    public long id;
}
