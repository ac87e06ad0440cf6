package unnamed;

/** A buffer of decoded output: the sample time it stands for and its buffer flags. */
public class OutputBuffer {
    public long timeUs;
    public int flags;
}
