/*
 * Holds connection settings: the application context rather than the one passed in, the options, a
 * 15000 ms default timeout, a new RateEstimator and HandlerFactory.INSTANCE as the default policy.
 */
package unnamed;

import android.content.Context;

public final class ConnectionConfig {
    public final Context appContext;

    public final ConnectionOptions options;

    public long timeoutMillis;
    public HandlerFactory defaultPolicy;
    public FactoryLoader listener;
    public boolean retryEnabled;
    public boolean debug;
    public final RateEstimator responseCache;
    public ConnectionConfig(Context context, ConnectionOptions options) {
        this.appContext = context.getApplicationContext();
        this.options = options;
        this.timeoutMillis = 15000L;
        this.responseCache = new RateEstimator();
        this.defaultPolicy = HandlerFactory.INSTANCE;
    }
}
