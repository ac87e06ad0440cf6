/*
 * Supplier that creates a fresh object on every get call, chosen by the type code fixed at
 * construction.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.function.Supplier;

public final class ObjectFactory implements Supplier {
    public final byte type;

    public ObjectFactory(byte type) {this.type = type;}

    @Override
    public final Object get() {
        return switch (type) {
            case 0 -> new String[512];
            case 3 -> new char[2];
            case 1 -> new char[2048];
            case 5 -> new StringBuilder(1024);
            case 2 -> new ListView2();
            case 4 -> new SoftReference<>(new ArrayDeque());
            case 6 -> new IdentityHashMap<>();
            // Any code other than 0 to 6 yields an ElementIterator over an empty TextLeaf.
            default -> new ElementIterator(new TextLeaf(""), JsonHolder.class);
        };
    }
}
