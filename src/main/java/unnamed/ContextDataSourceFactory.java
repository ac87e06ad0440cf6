package unnamed;

import android.content.Context;

/**
 * Reads local media (files, assets, content uris) through the context and everything else
 * through the HTTP factory (upstream). Part of the plain stand-in engine.
 */
public final class ContextDataSourceFactory {
    public final Context context;
    public final HttpSourceFactory upstream;

    public ContextDataSourceFactory(Context context, HttpSourceFactory upstream) {
        this.context = context.getApplicationContext();
        this.upstream = upstream;
    }
}
