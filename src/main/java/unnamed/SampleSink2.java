package unnamed;

/**
 * Collects the descriptive fields that metadata entries of a stream hand on through setListener,
 * such as an ICY stream title.
 */
public final class SampleSink2 {
    public CharSequence title;
}
