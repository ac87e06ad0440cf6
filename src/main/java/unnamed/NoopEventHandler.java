/*
 * Event callback whose invoke casts the event to EventListener and null-checks it, whatever kind
 * holds, then returns null. Each constructor ignores its MediaSessionId and other arguments and
 * only sets kind, either to a fixed code or to a byte the caller passes.
 */
package unnamed;

// 按 kind 分派的空事件回调，各分支只校验监听器非空
public final class NoopEventHandler implements Callback {

    /**
     * Most constructors fix kind: 29, 18, 4, 14, 20, 6, 5, 8 or 16. Three take it from the caller
     * with no range check.
     */
    public final byte kind;

    /**
     * A null event throws NullPointerException and a non-listener throws ClassCastException;
     * otherwise nothing happens and null is returned.
     */
    @Override
    public final Object invoke(Object event) {
        byte currentKind = this.kind;

        // Every case and the default do the same cast and check, so kind never changes the
        // outcome; e.g. kind 29 from the single-argument constructor falls to default.
        switch (currentKind) {
            case 0:
                ((EventListener) event).getClass();
                break;

            case 1:
                ((EventListener) event).getClass();
                break;

            case 2:
                ((EventListener) event).getClass();
                break;

            case 3:
                ((EventListener) event).getClass();
                break;

            case 4:
                ((EventListener) event).getClass();
                break;

            case 5:
                ((EventListener) event).getClass();
                break;

            case 6:
                ((EventListener) event).getClass();
                break;

            case 7:
                ((EventListener) event).getClass();
                break;

            case 8:
                ((EventListener) event).getClass();
                break;

            case 9:
                ((EventListener) event).getClass();
                break;

            case 10:
                ((EventListener) event).getClass();
                break;

            case 11:
                ((EventListener) event).getClass();
                break;

            case 12:
                ((EventListener) event).getClass();
                break;

            case 13:
                ((EventListener) event).getClass();
                break;

            case 14:
                ((EventListener) event).getClass();
                break;

            case 15:
                ((EventListener) event).getClass();
                break;

            case 16:
                ((EventListener) event).getClass();
                break;

            case 17:
                ((EventListener) event).getClass();
                break;

            case 18:
                ((EventListener) event).getClass();
                break;

            case 19:
                ((EventListener) event).getClass();
                break;

            case 20:
                ((EventListener) event).getClass();
                break;

            case 21:
                ((EventListener) event).getClass();
                break;

            case 22:
                ((EventListener) event).getClass();
                break;

            case 23:
                ((EventListener) event).getClass();
                break;

            case 24:
                ((EventListener) event).getClass();
                break;

            case 25:
                ((EventListener) event).getClass();
                break;

            case 26:
                ((EventListener) event).getClass();
                break;

            case 27:
                ((EventListener) event).getClass();
                break;

            case 28:
                ((EventListener) event).getClass();
                break;

            // Catches kind 29, negative bytes, and anything above 28 from the three caller-kind
            // constructors.
            default:
                ((EventListener) event).getClass();
                break;
        }
        // The result is always null, so callers get no value back for any kind.
        return null;
    }

    /**
     * Extra arguments in this and the following constructors are discarded; constructors that
     * differ only in parameter types pick different kinds.
     */
    public NoopEventHandler(MediaSessionId unused) {
        this.kind = (byte) 29;
    }

    public NoopEventHandler(MediaSessionId unused, float value) {
        this.kind = (byte) 18;
    }

    /**
     * An int then long pair maps to kind 4, whereas long then int maps to kind 6.
     */
    public NoopEventHandler(MediaSessionId unused, int intArg, long longArg) {
        this.kind = (byte) 4;
    }

    /**
     * A string and two longs give kind 14; an int and two longs give kind 8.
     */
    public NoopEventHandler(MediaSessionId unused, String text, long firstLong, long secondLong) {
        this.kind = (byte) 14;
    }

    public NoopEventHandler(MediaSessionId unused, boolean flag) {
        this.kind = (byte) 20;
    }

    /**
     * Stores the caller's byte as is; the value argument is discarded.
     */
    public NoopEventHandler(MediaSessionId unused, Object value, byte kind) {
        this.kind = kind;
    }

    /**
     * Both objects are discarded; kind comes from the last argument.
     */
    public NoopEventHandler(MediaSessionId unused, Object first, Object second, byte kind) {
        this.kind = kind;
    }

    /**
     * An int then byte pair takes kind from the byte rather than fixing it.
     */
    public NoopEventHandler(MediaSessionId unused, int intArg, byte kind) {
        this.kind = kind;
    }

    public NoopEventHandler(MediaSessionId unused, long longArg, int intArg) {
        this.kind = (byte) 6;
    }

    public NoopEventHandler(MediaSessionId unused, int intArg, boolean flag) {
        this.kind = (byte) 5;
    }

    public NoopEventHandler(MediaSessionId unused, int intArg, long firstLong, long secondLong) {
        this.kind = (byte) 8;
    }

    /**
     * Request spec, load data and int are all ignored; only kind 16 is kept.
     */
    public NoopEventHandler(MediaSessionId unused, RequestSpec requestSpec, MediaLoadData mediaLoadData, int intArg) {
        this.kind = (byte) 16;
    }
}
