package unnamed;

public final class ActionTask4 implements Runnable {
    public final byte kind;
    public final ax listener;
    public final va owner;

    public ActionTask4(va owner, ax listener, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 reports event 1007 with the time from a0(); any other kind reports 1013 against
        // the period held in s.d.e.
        switch (kind) {
            case 0: {
                va owner = this.owner;
                ax item = this.listener;
                y70 sender = owner.c;
                String ignored = mf2.a;
                rx s = sender.j.s;
                y3 eventTime = s.a0();
                s.b0(eventTime, 1007, new kx(eventTime, item, (byte) 0));
                return;
            }
            default: {
                va owner = this.owner;
                ax item = this.listener;
                // The empty block takes item's monitor, so writes made earlier under that lock are
                // visible before reporting.
                synchronized (item) {
                }
                y70 sender = owner.c;
                String ignored = mf2.a;
                rx s = sender.j.s;
                y3 eventTime = s.X((g81) s.d.e);
                s.b0(eventTime, 1013, new kx(eventTime, item, (byte) 7));
                return;
            }
        }
    }
}
