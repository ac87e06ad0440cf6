package unnamed;

import org.conscrypt.Conscrypt;

/**
 * Whether Conscrypt can serve TLS here: its classes load, its native part is available, and it is
 * version 2.1.0 or later, which the socket adapters need.
 */
public final class ConscryptSupport {
    public static final boolean available = isAvailable();

    private ConscryptSupport() {
    }

    private static boolean isAvailable() {
        try {
            // Loading Version first turns a missing library into ClassNotFoundException rather
            // than an Error later on.
            Class.forName("org.conscrypt.Conscrypt$Version", false, ConscryptSupport.class.getClassLoader());
            if (!Conscrypt.isAvailable()) {
                return false;
            }
            Conscrypt.Version version = Conscrypt.version();
            if (version.major() != 2) {
                return version.major() > 2;
            }
            return version.minor() >= 1;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }
}
