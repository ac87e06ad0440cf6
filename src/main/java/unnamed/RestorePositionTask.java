/*
 * Restores saved scroll positions of views found by child-index paths beneath a root view. After
 * construction, start binds each entry and posts run, which retries every 100 ms. Plain views are
 * scrolled once found, while RecyclerView grids with a linear layout wait until their
 * LookaheadController reports that the target can be shown. Each entry is released as it ends, and
 * finish stops everything once the map is empty or 30 seconds of combined elapsed time pass. A
 * detach finishes early and hands any unfinished entries, with the elapsed time, to a
 * ReattachListener.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class RestorePositionTask implements Runnable, View.OnAttachStateChangeListener {
    public final View view;
    /**
     * Milliseconds already spent on this restore before this instance; adding the uptime since
     * startUptime gives elapsed, e.g. 12000 + 5000 = 17000.
     */
    public final long savedElapsed;
    /**
     * Maps each key path to its RestoreState; releaseState removes keys, and run finishes once the
     * map is empty.
     */
    public final LinkedHashMap pendingRestores;
    public final long startUptime;
    /**
     * Set once by finish; run and any later finish do nothing after it.
     */
    public boolean finished;
    /**
     * Last failure text from run, shown as a long toast by finish when showMessage is set.
     */
    public String errorMessage;

    public RestorePositionTask(View view, Bundle bundle, Map restores, long savedElapsed) {
        this.view = view;
        this.savedElapsed = savedElapsed;
        LinkedHashMap copy;
        if (restores != null) {
            // Copied so that releaseState removing keys never changes the caller's map.
            copy = new LinkedHashMap<>(restores);
        } else {
            ArrayList entries = new ArrayList<>();
            for (String key : bundle.keySet()) {
                int[] values = bundle.getIntArray(key);
                Pair entry = null;
                // An entry needs a mode and two coordinates
                if (values != null && values.length >= 3) {
                    entry = new Pair(key, new RestoreState(values));
                }
                if (entry != null) {
                    entries.add(entry);
                }
            }
            // Bundle keys are unique, so toMap loses no entry.
            copy = new LinkedHashMap<>(MapsKt.toMap(entries));
        }
        this.pendingRestores = copy;
        this.startUptime = SystemClock.uptimeMillis();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Copied before finish, because finish releases and removes every pending entry.
        Map snapshot = MapsKt.toMap(this.pendingRestores);
        long elapsed = this.savedElapsed + SystemClock.uptimeMillis() - this.startUptime;
        // keepActive true leaves each screen's restore flag set for the reattached task, and
        // refresh reloads screens whose generation still matches.
        this.finish(true, false, true);

        // Dropping the view references lets resolveView bind the new views again, since it only
        // binds when state.recyclerView is null.
        for (RestoreState state : (Collection<RestoreState>) snapshot.values()) {
            state.controller.listener = null;
            state.screen = null;
            state.recyclerView = null;
            state.scrollListener = null;
        }

        if (!snapshot.isEmpty()) {
            // The elapsed time travels along, so the 30-second limit also counts time spent before
            // the detach.
            this.view.addOnAttachStateChangeListener(new ReattachListener(this, snapshot, elapsed));
        }
    }

    public final View resolveView(String path, RestoreState state) {
        // Walks the child-index path below the root view
        Iterator iterator = CollectionsKt.drop(StringUtils2.split(path, new char[]{'/'}, 6), 1).iterator();

        View current = this.view;
        while (iterator.hasNext()) {
            String segment = (String) iterator.next();
            View child = null;
            ViewGroup group;
            if (current instanceof ViewGroup) {
                group = (ViewGroup) current;
            } else {
                group = null;
            }

            if (group != null) {
                Number index = StringsKt.toIntOrNull(segment);
                if (index != null) {
                    int position = index.intValue();
                    if (position >= 0 && position < group.getChildCount()) {
                        child = group.getChildAt(position);
                    }
                }
            }
            // A non-number, an out-of-range index or a non-ViewGroup parent yields null, and null
            // stays null for the rest of the path.
            current = child;
        }

        RecyclerView recyclerView;
        if (current instanceof RecyclerView) {
            recyclerView = (RecyclerView) current;
        } else {
            recyclerView = null;
        }

        // Binding happens only the first time a RecyclerView is found, so repeated calls from run
        // add no extra scroll listeners.
        if (recyclerView != null && state.recyclerView == null) {
            state.recyclerView = recyclerView;
            ScrollListener2 listener = new ScrollListener2(this, (byte) 1);
            recyclerView.addOnScrollListener(listener);
            state.scrollListener = listener;

            View ancestor = recyclerView;
            // Climbs the ancestors looking for the BrowseScreen whose grid is this exact
            // RecyclerView.
            while (ancestor != null) {
                if (ancestor instanceof BrowseScreen && ((BrowseScreen) ancestor).getBrowseGrid() == recyclerView) {
                    state.screen = (BrowseScreen) ancestor;
                    break;
                }
                ViewParent parent = ancestor.getParent();
                if (parent instanceof View) {
                    ancestor = (View) parent;
                } else {
                    ancestor = null;
                }
            }

            BrowseScreen screen = state.screen;
            if (screen != null) {
                // The generation is recorded so that later steps can tell whether the screen's
                // restore generation has changed since binding.
                state.generation = screen.getBrowseRestoreGeneration();
                screen.setBrowseRestoreActive(true);
                BrowseSnapshot snapshot = screen.getBrowseState();
                // Lookahead loading toward saved[1] starts at bind time only when the screen
                // reports that more content can load.
                if (snapshot.canLoadMore) {
                    LookaheadController controller = state.controller;
                    int target = state.saved[1];
                    long delay = this.savedElapsed + SystemClock.uptimeMillis() - this.startUptime;
                    controller.schedule(target, snapshot, delay);
                }
            }
        }

        // The view is returned even when it is not a RecyclerView; null means the path did not
        // resolve yet.
        return current;
    }

    public final void releaseState(String key, RestoreState state, boolean keepActive) {
        ScrollListener2 listener = state.scrollListener;
        if (listener != null) {
            RecyclerView recyclerView = state.recyclerView;
            if (recyclerView != null) {
                recyclerView.removeOnScrollListener(listener);
            }
        }

        BrowseScreen screen;
        // keepActive skips clearing the flag, and a changed generation also skips it, so a screen
        // whose generation has moved on is left alone.
        if (!keepActive) {
            screen = state.screen;
            if (screen != null) {
                if (screen.getBrowseRestoreGeneration() != state.generation) {
                    screen = null;
                }

                if (screen != null) {
                    screen.setBrowseRestoreActive(false);
                }
            }
        }

        this.pendingRestores.remove(key);
    }

    public final void start() {
        // Iterates the live map; resolveView removes nothing, so no copy is needed here.
        for (Map.Entry entry : (Set<Map.Entry>) this.pendingRestores.entrySet()) {
            this.resolveView((String) entry.getKey(), (RestoreState) entry.getValue());
        }

        View root = this.view;
        // Registered only after binding, and run is posted to the view's queue rather than called
        // directly.
        root.addOnAttachStateChangeListener(this);
        root.post(this);
    }

    public final void finish(boolean refresh, boolean showMessage, boolean keepActive) {
        if (!this.finished) {
            this.finished = true;
            View root = this.view;
            // Removing the posted run and the attach listener stops both the retries and detach
            // handling.
            root.removeCallbacks(this);
            root.removeOnAttachStateChangeListener(this);

            // Iterates a copy, since releaseState removes keys from pendingRestores and iterating
            // the live map would throw ConcurrentModificationException.
            for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(this.pendingRestores).entrySet()) {
                String key = (String) entry.getKey();
                RestoreState state = (RestoreState) entry.getValue();
                if (refresh) {
                    BrowseScreen screen = state.screen;
                    if (screen != null) {
                        if (screen.getBrowseRestoreGeneration() != state.generation) {
                            screen = null;
                        }

                        if (screen != null) {
                            screen.refreshBrowse();
                        }
                    }
                }

                this.releaseState(key, state, keepActive);
            }

            // The toast needs a recorded message and a view still attached to a window.
            if (showMessage && root.isAttachedToWindow()) {
                String message = this.errorMessage;
                if (message != null) {
                    Toast.makeText(root.getContext(), message, 1).show();
                }
            }
        }
    }

    @Override
    public final void run() {
        if (!this.finished) {
            long elapsed = this.savedElapsed + SystemClock.uptimeMillis() - this.startUptime;
            LinkedHashMap pending = this.pendingRestores;

            for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(pending).entrySet()) {
                String key = (String) entry.getKey();
                RestoreState state = (RestoreState) entry.getValue();
                View target = this.resolveView(key, state);
                int[] saved = state.saved;
                // saved[0] is the mode: any value other than 1 means a plain scrollTo (saved[1],
                // saved[2]) once the view resolves, while 1 means a list position.
                if (saved[0] != 1) {
                    if (target != null) {
                        target.scrollTo(saved[1], saved[2]);
                        this.releaseState(key, state, false);
                    }
                    continue;
                }

                RecyclerView recyclerView;
                if (target instanceof RecyclerView) {
                    recyclerView = (RecyclerView) target;
                } else {
                    recyclerView = null;
                }
                // A missing RecyclerView or a layout manager that is not linear leaves the entry
                // pending for the next try.
                if (recyclerView == null) {
                    continue;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                LinearLayoutManager manager;
                if (layoutManager instanceof LinearLayoutManager) {
                    manager = (LinearLayoutManager) layoutManager;
                } else {
                    manager = null;
                }
                if (manager == null) {
                    continue;
                }

                BrowseScreen screen = state.screen;
                // A changed screen generation drops the entry without touching that screen.
                if (screen != null && screen.getBrowseRestoreGeneration() != state.generation) {
                    this.releaseState(key, state, false);
                    continue;
                }

                BrowseSnapshot snapshot;
                if (screen != null) {
                    snapshot = screen.getBrowseState();
                } else {
                    // Without a screen, the snapshot is built from the adapter's item count, or
                    // from 0 when there is no adapter.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int itemCount;
                    if (adapter != null) {
                        itemCount = adapter.getItemCount();
                    } else {
                        itemCount = 0;
                    }

                    snapshot = new BrowseSnapshot(itemCount, 0, true, false, false, false, 112);
                }

                // Outcome ordinal 0 scrolls to position saved[1] with pixel offset saved[2] and
                // releases; 1 waits; 2 clears the screen and keeps waiting; 4 releases silently;
                // any other value records a message, refreshes the screen and releases.
                switch (state.controller.schedule(saved[1], snapshot, elapsed).ordinal()) {
                    case 0:
                        manager.scrollToPositionWithOffset(saved[1], saved[2]);
                        this.releaseState(key, state, false);
                        break;
                    case 1:
                        break;
                    case 2:
                        if (screen != null) {
                            screen.clearBrowse();
                        }
                        break;
                    case 4:
                        this.releaseState(key, state, false);
                        break;
                    default:
                        // Message priority is load failure first, then the 30-second timeout, then
                        // changed content, then a generic stop.
                        this.errorMessage = snapshot.loadFailed
                                ? "加载失败，未能恢复到原浏览位置，可手动重试"
                                : elapsed >= 30000L
                                ? "恢复浏览位置超时，已停止补载，可继续手动浏览"
                                : !snapshot.contentUnchanged
                                ? "内容已变化，未能恢复到原浏览位置"
                                : "未能恢复到原浏览位置，已停止自动补载，可继续手动浏览";
                        if (screen != null) {
                            screen.refreshBrowse();
                        }
                        this.releaseState(key, state, false);
                        break;
                }
            }

            // An empty map finishes without a refresh but still shows any recorded message.
            if (pending.isEmpty()) {
                this.finish(false, true, false);
            } else {
                // Gives up once restoring has run for 30 seconds
                if (elapsed >= 30000L) {
                    // Example: savedElapsed 25000 plus 5000 ms here reaches 30000, so this message
                    // replaces any earlier one and matching screens are refreshed.
                    this.errorMessage = "未能恢复到原浏览位置，已停止自动补载";
                    this.finish(true, true, false);
                } else {
                    this.view.postDelayed(this, 100L);
                }
            }
        }
    }
}
