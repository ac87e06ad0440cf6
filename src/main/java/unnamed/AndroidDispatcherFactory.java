package unnamed;

/**
 * The service that provides the main dispatcher on Android. MainDispatcherLoader looks it up and,
 * when it is present, builds the HandlerContext of the main looper.
 */
public final class AndroidDispatcherFactory {
    public AndroidDispatcherFactory() {
    }
}
