package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.util.concurrent.TimeUnit;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job factories for scopes, the handling of failures that no coroutine takes, Duration arithmetic,
 * the index search of ArraySet and the focus and press feedback shared by the app's rows and
 * buttons.
 */
public final class Dispatchers2 {
    // Durations are stored as value << 1 | unit bit (0 nanoseconds, 1 milliseconds).
    private static final long MAX_NANOS = 4611686018426999999L;
    private static final long MAX_MILLIS = 4611686018427387903L;

    private Dispatchers2() {
    }

    /** A root supervisor job. */
    public static SupervisorJobImpl create() {
        return new SupervisorJobImpl(null);
    }

    public static JobHandle supervisorJob() {
        return new SupervisorJobImpl(null);
    }

    /** The supervisor job that UI scopes start from. */
    public static SupervisorJobImpl getDefault() {
        return new SupervisorJobImpl(null);
    }

    /** A root job whose children's failures cancel it. */
    public static ChainTail newJob() {
        return new ChainTail(null);
    }

    public static ChainTail createJob() {
        return new ChainTail(null);
    }

    /** Reports a coroutine failure that no handler took to the thread's uncaught handler. */
    public static void handleUncaught(Cancellation context, Throwable exception) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }

    /** value in unit as an encoded duration; values beyond the nanosecond range are kept in milliseconds. */
    public static long toDuration(long value, TimeUnitKind unit) {
        TimeUnit timeUnit = TimeUnit.valueOf(unit.name());
        long maxInUnit = timeUnit.convert(MAX_NANOS, TimeUnit.NANOSECONDS);
        if (-maxInUnit <= value && value <= maxInUnit) {
            return TimeUnit.NANOSECONDS.convert(value, timeUnit) << 1;
        }
        long millis = TimeUnit.MILLISECONDS.convert(value, timeUnit);
        return fromMillis(Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, millis)));
    }

    public static long fromMillis(long millis) {
        return (millis << 1) + 1;
    }

    /** Adds two millisecond values, saturating at the infinite duration of either sign. */
    public static long addSaturated(long first, long second) {
        long sum = first + second;
        if (((first ^ sum) & (second ^ sum)) < 0) {
            return first < 0 ? -MAX_MILLIS : MAX_MILLIS;
        }
        return Math.max(-MAX_MILLIS, Math.min(MAX_MILLIS, sum));
    }

    /** The last element of the progression from start towards end by step. */
    public static int lastIndex(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }

    /**
     * Finds key (with the given hash) in set: its index, or the bitwise complement of the place
     * where it would be inserted.
     */
    public static int indexOf(ArraySet set, Object key, int hash) {
        int count = set.count;
        if (count == 0) {
            return ~0;
        }
        int[] hashes = set.hashes;
        int low = 0;
        int high = count - 1;
        int index = ~0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int value = hashes[mid];
            if (value < hash) {
                low = mid + 1;
            } else if (value > hash) {
                high = mid - 1;
            } else {
                index = mid;
                break;
            }
        }
        if (index < 0) {
            return ~low;
        }
        Object[] elements = set.elements;
        if (Intrinsics.areEqual(key, elements[index])) {
            return index;
        }
        int end = index + 1;
        for (; end < count && hashes[end] == hash; end++) {
            if (Intrinsics.areEqual(key, elements[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (Intrinsics.areEqual(key, elements[i])) {
                return i;
            }
        }
        return ~end;
    }

    /** A module entry of a manifest (or its search entry), read as a Catalog. */
    public static Catalog parseObject(JSONObject object) throws JSONException {
        return Catalog.fromJson(object);
    }

    /** Parses an HTML fragment, as in descriptions, into its body element. */
    public static Element parseHtml(String html) {
        return Jsoup.parseBodyFragment(html == null ? "" : html).body();
    }

    /**
     * Saves the first visible position of each list in content and that row's offset into state,
     * under key followed by the child indexes that lead to the list (key/0 for content's first
     * child), which AttachOwner follows again in a newly built page.
     */
    public static void saveHierarchyState(Bundle state, View content, String key) {
        if (content instanceof RecyclerView && ((RecyclerView) content).getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) content).getLayoutManager();
            OrientationHelper helper = OrientationHelper.createOrientationHelper(manager, manager.getOrientation());
            int first = manager.findFirstVisibleItemPosition();
            View row = manager.findViewByPosition(first);
            state.putIntArray(key, new int[]{first, row == null ? 0 : helper.getDecoratedStart(row) - helper.getStartAfterPadding()});
        } else if (content instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) content).getChildCount(); i++) {
                saveHierarchyState(state, ((ViewGroup) content).getChildAt(i), key + "/" + i);
            }
        }
    }

    /** A focused control grows a little, so remote and keyboard users see where they are. */
    public static void applyFocusStyle(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View target, boolean hasFocus) {
                float scale = hasFocus ? 1.06f : 1.0f;
                target.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
            }
        });
    }

    public static void decorateRow(View row) {
        applyFocusStyle(row);
    }

    /** Makes the view reachable by focus and announced by accessibility services. */
    public static void markAccessible(View view) {
        view.setFocusable(true);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        applyFocusStyle(view);
    }

    /** A pressed row shrinks slightly until it is released; the touch still reaches the click listener. */
    public static void applyPressFeedback(View view) {
        applyFocusStyle(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View target, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    target.animate().scaleX(0.97f).scaleY(0.97f).setDuration(80L).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    float scale = target.isFocused() ? 1.06f : 1.0f;
                    target.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
                }
                return false;
            }
        });
    }
}
