package unnamed;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The services of the main screen, made on first use by ServiceFactory from the activity: the
 * web page loader (which also fetches result cards), the module manager (the repository), the
 * rule client that parses play addresses, and the TMDB settings. A holder made from a directory
 * is the catalogue cache (cacheDir). kind 4 is the event listener default of an HTTP client
 * builder. m is the routing listener while one is registered.
 */
public final class AppDependencies {
    public final byte kind;
    public final Object activity;
    public final Object cacheDir;
    public Object m;

    public final Lazy<WebPageLoader2> resultCardFetcher;
    public final Lazy<ModuleManager> repository;
    public final Lazy<RuleSiteClient> playUrlParser;
    public final Lazy<TmdbConfiguration> tmdbConfiguration;

    public AppDependencies(BaseActivity2 activity) {
        activity.getClass();
        this.kind = 0;
        this.activity = activity;
        this.cacheDir = null;
        this.resultCardFetcher = LazyKt.lazy(() -> (WebPageLoader2) new ServiceFactory(this, (byte) 0).run());
        this.repository = LazyKt.lazy(() -> (ModuleManager) new ServiceFactory(this, (byte) 1).run());
        this.playUrlParser = LazyKt.lazy(() -> (RuleSiteClient) new ServiceFactory(this, (byte) 2).run());
        this.tmdbConfiguration = LazyKt.lazy(() -> (TmdbConfiguration) new ServiceFactory(this, (byte) 3).run());
    }

    public AppDependencies(File cacheDir) {
        cacheDir.getClass();
        this.kind = 1;
        this.activity = null;
        this.cacheDir = cacheDir;
        this.resultCardFetcher = null;
        this.repository = null;
        this.playUrlParser = null;
        this.tmdbConfiguration = null;
    }

    public AppDependencies(byte kind) {
        this.kind = kind;
        this.activity = null;
        this.cacheDir = null;
        this.resultCardFetcher = null;
        this.repository = null;
        this.playUrlParser = null;
        this.tmdbConfiguration = null;
    }

    public final ModuleManager requireRepository() {
        return this.repository.getValue();
    }
}
