package unnamed;

public final class FactoryLoader {
    public final Registry registry = new Registry();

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
