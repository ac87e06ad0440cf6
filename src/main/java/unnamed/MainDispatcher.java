package unnamed;

// Uses the default dispatcher unless the kotlinx.coroutines.main.delay property is set to true.
public abstract class MainDispatcher {
    public static final CoroutineDispatcher2 dispatcher;

    static {
        String systemProp;
        try {
            systemProp = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
            systemProp = null;
        }
        CoroutineDispatcher2 selected;
        // A missing property, or one hidden by a SecurityException, counts as false and selects
        // the default dispatcher.
        if (systemProp != null ? !Boolean.parseBoolean(systemProp) : true) {
            selected = DispatcherHolder.INSTANCE;
        } else {
            HandlerContext main = MainDispatcherLoader.dispatcher;
            selected = main;
            // If the main dispatcher is null, falls back to the default one, so dispatcher is
            // never set from a null main.
            if (selected == null) {
                selected = DispatcherHolder.INSTANCE;
            }
        }
        dispatcher = selected;
    }
}
