package unnamed;

public abstract class BaseSerializer extends ExceptionHandlerBase {
    /**
     * Subclasses always pass a null EntityLoader to the base.
     */
    protected BaseSerializer() {
        super((EntityLoader) null);
    }

    /**
     * Shared instance built with byte mode 5.
     */
    public static final ByteBuffers NO_OP = new ByteBuffers((byte) 5);
}
