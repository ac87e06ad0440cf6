/*
 * Supplier that, for kind 0, builds a new instance of a stored class on every get. For other kinds
 * it returns the stored object cast to a factory or load-control type.
 */
package unnamed;

public final class SupplierBox implements ObjectWrapper {
    public final byte kind;
    public final Object value;

    public SupplierBox(Object obj, byte b) {
        this.kind = b;
        this.value = obj;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Object obj = this.value;
        switch (b) {
            case 0:
                Class cls = (Class) obj;
                try {
                    return (SourceFactory) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception e) {
                    // Any reflective failure, such as no public no-argument constructor or a
                    // constructor that throws, is rethrown as IllegalStateException.
                    throw new IllegalStateException(e);
                }
            case 1:
                return (LoadControl) obj;
            case 2:
                return (SourceFactory) obj;
            default:
                return (RendererFactory) obj;
        }
    }
}
