package unnamed;

public final class DoctypeToken extends y92 {
    public boolean forceQuirks = false;
    public final c31 name = new c31((byte) 14, false);
    public String publicId = null;
    public final c31 systemId = new c31((byte) 14, false);
    public final c31 pubSysBuffer = new c31((byte) 14, false);

    public DoctypeToken() {
        super(1);
    }

    /**
     * Resets every field, including the inherited b and c to -1, so the token can be reused for
     * the next doctype.
     */
    @Override // unnamed.y92
    public final void f() {
        this.b = -1;
        this.c = -1;
        this.name.reset();
        this.publicId = null;
        this.systemId.reset();
        this.pubSysBuffer.reset();
        this.forceQuirks = false;
    }

    @Override
    public final String toString() {
        // Only the name is printed; publicId and systemId are left out.
        return "<!doctype " + this.name.m0() + ">";
    }
}
