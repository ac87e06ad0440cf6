/*
 * Builds, once at class load, the HandlerContext that serves as the main dispatcher and posts to
 * the main Looper. The factory list holds exactly one AndroidDispatcherFactory, so the first entry
 * is the one used.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

// 加载主线程协程调度器；缺少调度器工厂或主 Looper 时报错
public abstract class MainDispatcherLoader {

    public static final HandlerContext dispatcher;

    static {
        AndroidDispatcherFactory factory = null;
        String property = null;

        try {
            // A SecurityException while reading the property is swallowed and leaves property
            // null.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");

        } catch (SecurityException unused) {

        }

        if (property != null) {
            Boolean.parseBoolean(property);
        }

        Iterator it;
        try {
            it = Arrays.asList(new AndroidDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }

        List toList = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(it));
        Iterator it2 = toList.iterator();

        if (it2.hasNext()) {
            factory = (AndroidDispatcherFactory) it2.next();
            // Any further factories are only null-checked through getClass and are never chosen.
            if (it2.hasNext()) {
                factory.getClass();
                do {
                    ((AndroidDispatcherFactory) it2.next()).getClass();
                } while (it2.hasNext());
            }
        }

        HandlerContext loaded = null;
        if (factory == null) {
            Logger2.error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        } else {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                // From API 28 an async Handler is used, so posted work is not held behind
                // synchronous barriers in the main queue.
                loaded = new HandlerContext(android.os.Build.VERSION.SDK_INT >= 28 ? android.os.Handler.createAsync(mainLooper) : new android.os.Handler(mainLooper), false);
            } else {
                Logger2.error("The main looper is not available");
            }
        }
        // Stays null when the factory or the main Looper is absent; those cases call Logger2.error
        // rather than throwing here.
        dispatcher = loaded;
    }
}
