package unnamed;

public final class DoctypeToken extends TokenBase {
    public boolean forceQuirks = false;
    public final BitrateLimiter name = new BitrateLimiter((byte) 14, false);
    public String publicId = null;
    public final BitrateLimiter systemId = new BitrateLimiter((byte) 14, false);
    public final BitrateLimiter pubSysBuffer = new BitrateLimiter((byte) 14, false);

    public DoctypeToken() {
        super(1);
    }

    /**
     * Resets every field, including the inherited start and end to -1, so the token can be reused for
     * the next doctype.
     */
    @Override
    public final void reset() {
        this.start = -1;
        this.end = -1;
        this.name.reset();
        this.publicId = null;
        this.systemId.reset();
        this.pubSysBuffer.reset();
        this.forceQuirks = false;
    }

    @Override
    public final String toString() {
        // Only the name is printed; publicId and systemId are left out.
        return "<!doctype " + this.name.contents() + ">";
    }
}
