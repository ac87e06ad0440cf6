package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * The ids that are still being worked on (k), what each id holds (l), the main-thread handler
 * that follow-up work is posted to (m) and the token whose state decides whether that follow-up
 * is due (n). DispatchTask6 kind 5 drops an id from both and, once none is left, posts z11.
 */
public final class s21 {
    public final i5 k = new i5();
    public final SparseArray l = new SparseArray();
    public final Handler m = new Handler(Looper.getMainLooper());
    public p02 n;
}
