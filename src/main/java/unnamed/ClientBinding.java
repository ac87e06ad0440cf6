package unnamed;

/**
 * A client bound to a messenger service: the service side that keeps the bound clients (host,
 * its registry keyed by the client's binder) and the client's messenger, boxed in token. When the
 * client's binder dies, TickRunnable kind 5 drops it from the registry.
 */
public final class ClientBinding {
    public final Host host;
    public final BundleHolder token;

    public ClientBinding(Host host, BundleHolder token) {
        this.host = host;
        this.token = token;
    }

    /** The service side: its bound clients, by binder. */
    public static final class Host {
        public final java.util.Map registry;

        public Host(java.util.Map registry) {
            this.registry = registry;
        }
    }
}
