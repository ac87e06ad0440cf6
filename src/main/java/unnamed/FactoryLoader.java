package unnamed;

import java.util.HashMap;

public final class FactoryLoader {
    public final Registry registry = new Registry();
    // As the media source factory's delegate loader: the upstream that the cached suppliers and
    // factories below were built from.
    public Object dataSourceFactory;
    public final HashMap suppliers = new HashMap();
    public final HashMap factories = new HashMap();

    public final void loadFactory() {
        FactoryLoader loader;
        try {
            // Looked up by name, so the class is only needed at run time; any failure, including
            // the cast, becomes IllegalStateException.
            loader = (FactoryLoader) Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory").getConstructor(new Class[]{Registry.class}).newInstance(new Object[]{registry});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        loader.loadFactory();
    }
}
