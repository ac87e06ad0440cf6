/*
 * An ExceptionHandlerBase built from a Closeable2, adding a mutable enabled flag and a static KEY.
 */
package unnamed;

public final class ToggleStateHolder extends ExceptionHandlerBase {
    public static final ApiParser KEY = new ApiParser();
    public boolean enabled;

    public ToggleStateHolder(Closeable2 closeable2) {
        super(closeable2);
    }
}
