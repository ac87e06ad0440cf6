package unnamed;

public abstract class BaseSerializer extends ExceptionHandlerBase {
    /**
     * Subclasses always pass a null key to the base.
     */
    protected BaseSerializer() {
        super((Closeable2) null);
    }

    /**
     * Shared instance built with byte mode 5.
     */
    public static final ByteBuffers NO_OP = new ByteBuffers((byte) 5);
}
