/*
 * Shared callback that closes the HttpResponse passed as its value argument, ignores the other two
 * arguments and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class ResourceCloser implements Listener3 {
    public static final ResourceCloser INSTANCE = new ResourceCloser();

    @Override
    public Object invoke(Object cause, Object value, Object handled) {
        // The value must be an HttpResponse; anything else fails the cast.
        HttpResponse resource = (HttpResponse) value;
        resource.close();
        return Unit.INSTANCE;
    }
}
