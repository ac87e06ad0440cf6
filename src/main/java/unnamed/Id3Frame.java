package unnamed;

/**
 * A frame of an ID3 tag: the four-character frame id ("PRIV", "COMM", "MLLT", "----" and the like)
 * and, in the subclasses, what the frame holds.
 */
public abstract class Id3Frame {
    public final String id;

    public Id3Frame(String id) {
        id.getClass();
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
