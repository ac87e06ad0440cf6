/*
 * Deferred factory that builds one service per call from the app dependencies, chosen by kind. It
 * builds a page loader, a module manager rooted in a library folder under the files directory, or
 * a rule site client. Any other kind gets a TMDB configuration read from the settings preferences.
 */
package unnamed;

import android.content.SharedPreferences;

import java.io.File;
import java.util.Objects;

public final class ServiceFactory implements Task {

    public final AppDependencies context;
    public final byte kind;

    public ServiceFactory(AppDependencies context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object run() {
        switch (kind) {
            case 0: return new WebPageLoader2((BaseActivity2) context.activity);
            case 2: return new RuleSiteClient(null, null, new ResolveRunnable(context, null, (byte) 2));
            // The manager is given a factory of kind 3, which falls to the default branch, so it
            // builds the TMDB configuration when run.
            case 1: return new ModuleManager(new File(((BaseActivity2) context.activity).getFilesDir(), "library"), new ServiceFactory(context, (byte) 3), 2);
            default: {
                BaseActivity2 activity = (BaseActivity2) context.activity;
                // Mode 0 opens the preferences in private mode.
                SharedPreferences prefs = activity.getSharedPreferences("settings", 0);
                // Missing keys fall back to the defaults given; requireNonNull throws only if
                // getString still returns null.
                return new TmdbConfiguration(
                    Objects.requireNonNull(prefs.getString("tmdb_url", "https://tmdb-proxy.example/")),
                    Objects.requireNonNull(prefs.getString("tmdb_key", ""))
                );
            }
        }
    }
}
