/*
 * Implements a Callback2 whose single invoke method runs one of several behaviours chosen by kind,
 * casting the argument and the bound receiver to the types that branch needs. Kind 0 returns a
 * Boolean, kind 1 returns the view for a library page, kinds 6 and 7 return what their call gives,
 * and the rest perform an action and return Unit. Any kind without its own case, including 8,
 * falls into the playback-speed branch.
 */
package unnamed;

import kotlin.Unit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

/**
 * One function reference whose behaviour is picked by kind. Each branch casts the argument and the
 * receiver to the types that kind expects. It holds its bound receiver itself: a Java class cannot
 * extend Kotlin's reference base (a raw Function) and be a Callback2 (Function1<Object, Object>).
 */
public final class DispatchLambda implements Callback2
{
    /**
     * Chooses the branch in invoke and is fixed for each instance.
     */
    public final byte kind;
    /**
     * Cast in each branch to that kind's expected type, so a receiver of the wrong type fails with
     * a ClassCastException when invoke runs.
     */
    public final Object receiver;
    
    public DispatchLambda(final int arity, final Object receiver, final Class owner, final String name, final String signature, final int flags, final byte kind) {
        this.receiver = receiver;
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(Object ascending) {
        switch (this.kind) {
            case 0: {
                final String key = (String) ascending;
                // Returns the Boolean from SharedPreferences.contains, boxed as the Object result.
                return ((SharedPreferences) this.receiver).contains(key);
            }
            case 1: {
                // Returns the view for a page index: 0 gives the home page, 1 the history list,
                // and any other value tabPrefs.
                final int page = ((Number) ascending).intValue();
                final LibraryPanel panel = (LibraryPanel) this.receiver;
                ViewGroup content;
                if (page != 0) {
                    if (page != 1) {
                        content = panel.tabPrefs;
                    }
                    else {
                        // The history list is rebuilt only when the fetched list differs from
                        // pendingItems or no list view exists yet; otherwise the cached
                        // contentList is returned as is.
                        final List history = (List) panel.favoritesSource.run();
                        RecyclerView shown;
                        if (Equality.areEqual(panel.pendingItems, history) && (shown = panel.contentList) != null) {
                            content = shown;
                        }
                        else {
                            // Rebuild the history list, keeping the previous scroll state
                            final RecyclerView previous = panel.contentList;
                            RecyclerView.LayoutManager layoutManager;
                            Parcelable savedState;
                            // Nothing is saved when there is no previous list or it has no layout
                            // manager, and the restore step is then skipped.
                            if (previous != null && (layoutManager = previous.getLayoutManager()) != null) {
                                savedState = layoutManager.onSaveInstanceState();
                            }
                            else {
                                savedState = null;
                            }
                            panel.pendingItems = history;
                            final RecyclerView view = new RecyclerView(panel.getContext());
                            view.setLayoutManager(new LinearLayoutManager(view.getContext()));
                            view.setItemAnimator(null);
                            view.setClipToPadding(false);
                            final Context context1 = view.getContext();
                            final int left = AppHelpers.dpToPx(context1, 20);
                            final Context context2 = view.getContext();
                            final int right = AppHelpers.dpToPx(context2, 20);
                            final Context context3 = view.getContext();
                            // Sides get 20 dp of padding and the bottom gets 110 dp; with
                            // clipToPadding off, rows stay visible while scrolled through that
                            // padding.
                            view.setPadding(left, 0, right, AppHelpers.dpToPx(context3, 110));
                            final ArrayList rows = new ArrayList<>();
                            // The first row is a header string whose text depends on whether the
                            // history is empty, and which otherwise includes its size.
                            rows.add(history.isEmpty() ? "\u8fd8\u6ca1\u6709\u6d4f\u89c8\u8bb0\u5f55"
                                    : "\u6700\u8fd1\u6d4f\u89c8 \u00b7 " + history.size());
                            // Entries are grouped under a day label
                            final Iterator iterator = history.iterator();
                            String lastLabel = "";
                            while (iterator.hasNext()) {
                                final ItemState entry = (ItemState) iterator.next();
                                final long time = entry.timestamp;
                                // Each entry's label is chosen by calendar day: one label for the
                                // current day, another for the day before, and otherwise a month
                                // and day text in the default locale.
                                final Calendar today = Calendar.getInstance();
                                final Calendar visited = Calendar.getInstance();
                                visited.setTimeInMillis(time);
                                String label;
                                if (today.get(Calendar.YEAR) == visited.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == visited.get(Calendar.DAY_OF_YEAR)) {
                                    label = "\u4eca\u5929";
                                }
                                else {
                                    // Calendar.add moves across year ends, so on the first day of
                                    // a year an entry from the last day of the previous year still
                                    // gets the day-before label.
                                    today.add(Calendar.DAY_OF_YEAR, -1);
                                    if (today.get(Calendar.YEAR) == visited.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == visited.get(Calendar.DAY_OF_YEAR)) {
                                        label = "\u6628\u5929";
                                    }
                                    else {
                                        final Locale locale = Locale.getDefault();
                                        label = new SimpleDateFormat("M\u6708d\u65e5", locale).format(new Date(time));
                                    }
                                }
                                // A label row is added only when it differs from the previous
                                // entry's label, so grouping depends on history being in day
                                // order; same-day entries separated by other days get their label
                                // again.
                                if (!label.equals(lastLabel)) {
                                    rows.add(label);
                                    lastLabel = label;
                                }
                                rows.add(entry);
                            }
                            view.setAdapter(new ContentAdapter2(rows, panel, history, (byte) 1));
                            if (savedState != null) {
                                final RecyclerView.LayoutManager restored = view.getLayoutManager();
                                if (restored != null) {
                                    restored.onRestoreInstanceState(savedState);
                                }
                            }
                            panel.contentList = view;
                            content = view;
                        }
                    }
                }
                else {
                    // The home page view is created on first request and reused from panel.adapter
                    // after that.
                    final HomePageView homePage = panel.adapter;
                    if (homePage == null) {
                        final HomePageView created = new HomePageView(Objects.requireNonNull(panel.getContext()), panel.tabLabelsSource, panel.stateHolder, panel.downloadsSource, panel.savedPositionSource);
                        content = created;
                        panel.adapter = created;
                    }
                    else {
                        content = homePage;
                    }
                }
                // For pages not in dirtyPages a DispatchTask2 is posted to the returned view, so
                // it runs later on the UI thread rather than inside this call.
                if (!panel.dirtyPages.contains(page)) {
                    content.post(new DispatchTask2(content, panel, page, (byte) 0));
                }
                return content;
            }
            case 2: {
                // Stops any running indicator animation, then passes target to coerceInFloat with
                // bounds 0 and the last child index, which is 0 when there are no children.
                final float target = ((Number) ascending).floatValue();
                final SegmentedControl2 strip = (SegmentedControl2) this.receiver;
                final ValueAnimator animator = strip.animator;
                if (animator != null) {
                    animator.cancel();
                }
                strip.animator = null;
                final int last = strip.getChildCount() - 1;
                strip.indicatorPosition = AppUtils.coerceInFloat(target, 0.0F, last >= 0 ? last : 0);
                strip.invalidate();
                return Unit.INSTANCE;
            }
            case 3: {
                final int page = ((Number) ascending).intValue();
                LibraryPanel.settleTabOf((LibraryPanel) this.receiver, page);
                return Unit.INSTANCE;
            }
            case 4: {
                final int page = ((Number) ascending).intValue();
                ((LibraryPanel) this.receiver).pagerAdapter.animateToPage(page);
                return Unit.INSTANCE;
            }
            case 5: {
                final Throwable error = (Throwable) ascending;
                ((ErrorListener) this.receiver).onError(error);
                return Unit.INSTANCE;
            }
            case 6: {
                final LiveCatalogSession item = (LiveCatalogSession) ascending;
                final MainActivity activity = (MainActivity) this.receiver;
                final int ignored = MainActivity.mode;
                return activity.openLink(item);
            }
            case 7: {
                final String url = (String) ascending;
                return RegexUtil.resolve(url, "");
            }
            case 9: {
                // BackupRestoreManager's listener: the main screen lets go of its work before a restore.
                ((MainActivity) this.receiver).prepareForRestore(ascending);
                return Unit.INSTANCE;
            }
            default: {
                // A positive direction steps the speed up, and zero or negative steps it down.
                final int direction = ((Number) ascending).intValue();
                final PlayerActivity activity = (PlayerActivity) this.receiver;
                final int ignored = PlayerActivity.mode;
                // Speed changes are ignored while the activity is locked or a speed boost is
                // held.
                if (!activity.isLocked()) {
                    if (!activity.speedBoostActive) {
                        // Step to the next higher or lower speed in the list
                        Object found = null;
                        Float speed;
                        if (direction > 0) {
                            // Upward, the first entry in list order above the current speed is
                            // taken; the 0.001 margin keeps an entry equal to the current speed,
                            // give or take float rounding, from matching itself. For a list of
                            // 1.0, 1.25 and 1.5 at speed 1.25, up picks 1.5.
                            final Iterator iterator = kotlin.collections.ArraysKt.asList(PlayerControls.SPEEDS).iterator();
                            while (iterator.hasNext()) {
                                final Object next = iterator.next();
                                if (((Number) next).floatValue() > activity.playbackSpeed + 0.001F) {
                                    found = next;
                                    break;
                                }
                            }
                            speed = (Float) found;
                        }
                        else {
                            final List steps = kotlin.collections.ArraysKt.asList(PlayerControls.SPEEDS);
                            // Downward, the list is scanned from its end so the nearest lower
                            // entry is found; at 1.25 in the same list that is 1.0.
                            final ListIterator iterator = steps.listIterator(steps.size());
                            while (iterator.hasPrevious()) {
                                final Object previous = iterator.previous();
                                if (((Number) previous).floatValue() < activity.playbackSpeed - 0.001F) {
                                    found = previous;
                                    break;
                                }
                            }
                            speed = (Float) found;
                        }
                        // At either end of the list no entry matches, so speed stays null and only
                        // the label refresh runs; otherwise the new speed is stored, sent to the
                        // player when one exists, and applied.
                        if (speed != null) {
                            activity.playbackSpeed = speed;
                            final MediaPlayer2 player = activity.player;
                            if (player != null) {
                                player.setSpeed(speed);
                            }
                            activity.applySpeed();
                        }
                        activity.updateSpeedLabel();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
