/*
 * Clears cached catalog data. While holding the lock on the activity's catalog dependencies, it
 * deletes each file in their cache directory whose name is 64 lowercase hex characters plus
 * ".json". It then recursively deletes "source-home" under the activity's cache directory. invoke
 * builds a fresh instance through create and runs invokeSuspend with Unit.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;
import kotlin.io.FilesKt;

public final class CatalogCacheCleaner extends AbstractLambda implements Callback2 {
    public final MainActivity activity;

    public CatalogCacheCleaner(MainActivity activity, Continuation completion) {
        super(1, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new CatalogCacheCleaner(this.activity, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((CatalogCacheCleaner) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppDependencies appDependencies;
        ResultUtils.throwOnFailure(obj);
        appDependencies = activity.catalog;
        // An unset catalog throws here, before any file is touched.
        if (appDependencies == null) {
            Intrinsics.throwUninitializedPropertyAccessException("catalog");
            throw null;
        }
        // Other code that synchronizes on the same dependencies object cannot run while files are
        // being deleted.
        synchronized (appDependencies) {
            File cacheDir = (File) appDependencies.cacheDir;
            File[] listFiles = cacheDir.listFiles();
            // A null listing deletes no json files, but source-home is still removed.
            if (listFiles != null) {
                ArrayList<File> arrayList = new ArrayList<>();
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    if (file.isFile()) {
                        String name = file.getName();
                        // Uppercase hex or any other extension does not match, so those files are
                        // kept.
                        Pattern compile = Pattern.compile("[a-f0-9]{64}\\.json");
                        if (compile.matcher(name).matches()) {
                            arrayList.add(file);
                        }
                    }
                }
                int length = arrayList.size();
                int j = 0;
                while (j < length) {
                    File file2 = arrayList.get(j);
                    j = j + 1;
                    // The first failed delete throws, so later files and source-home stay in
                    // place.
                    if (!file2.delete()) {
                        throw new IllegalStateException("接口缓存清理失败");
                    }
                }
            }
        }
        // The Boolean from the recursive delete becomes the lambda's result.
        return FilesKt.deleteRecursively(new File(this.activity.getCacheDir(), "source-home"));
    }
}
