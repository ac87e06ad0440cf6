package unnamed;

public final class BooleanConsumer implements eq0, yr {
    public final byte kind;
    public final boolean value;

    public BooleanConsumer(byte kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object obj) {
        byte b = kind;
        boolean value = this.value;
        fm1 player = (fm1) obj;
        // Kinds 3 and 4 call m and g0; every other kind, including the kinds used by invoke, calls
        // D.
        switch (b) {
            case 3:
                player.m(value);
                return;
            case 4:
                player.g0(value);
                return;
            default:
                player.D(value);
                return;
        }
    }

    @Override
    public void invoke(Object obj) {
        byte b = kind;
        boolean z = this.value;
        vi1 listener = (vi1) obj;
        // Kind 0 and every unlisted kind call L; only kind 1 calls u.
        switch (b) {
            case 0:
                listener.L(z);
                return;
            case 1:
                listener.u(z);
                return;
            default:
                listener.L(z);
                return;
        }
    }
}
