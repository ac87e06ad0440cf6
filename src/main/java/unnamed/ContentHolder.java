package unnamed;

/** A mutable cell that parts of a job share: one sets content, another reads it later. */
public final class ContentHolder {
    public Object content;
}
