package unnamed;

// Uses oy.s unless the kotlinx.coroutines.main.delay property is set to true.
public abstract class MainDispatcher {
    public static final x00 dispatcher;

    static {
        int marker = q72.a;
        String systemProp;
        try {
            systemProp = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
            systemProp = null;
        }
        x00 selected;
        // A missing property, or one hidden by a SecurityException, counts as false and selects
        // oy.s.
        if (systemProp != null ? !Boolean.parseBoolean(systemProp) : true) {
            selected = oy.s;
        } else {
            xz dispatchers = h20.a;
            se0 main = ky0.a;
            selected = main;
            se0 inner = main.m;
            // If ky0.a is null, falls back to oy.s, so dispatcher is never set from a null main.
            if (selected == null) {
                selected = oy.s;
            }
        }
        dispatcher = selected;
    }
}
