/*
 * A single Runnable whose kind byte selects one of twelve jobs; each case casts target to its own
 * type, so kind and target must match or run throws ClassCastException. Kinds 2, 3, 4, 5 and 8 act
 * once. Kinds 0, 1, 6, 7 and 10 and the default branch repost this same instance on a view or
 * handler, one or fifteen seconds later, until their own stop condition holds. Kind 9 instead
 * loops in place, draining a TaskQueue until it is empty.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Debug;
import android.os.Messenger;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.belsara.app.BelsaRaApplication;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import kotlin.collections.CollectionsKt;

public final class TickRunnable implements Runnable {
    /**
     * Values 0 to 10 pick a case; any other value runs the default branch.
     */
    public final byte kind;
    public final Object target;

    public TickRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch(kind) {
            case 0: // BrowseHomeView section refresh
                BrowseHomeView home = (BrowseHomeView) this.target;
                RecyclerView.Adapter adapter = home.getListAdapter();
                // Keys are section positions and values are FetchGate timers for those sections.
                LinkedHashMap cooldowns = home.getSectionFailures();
                boolean sectioned = home.getImmersiveAudioBrowse();
                if (sectioned) {
                    Iterator entryIterator = cooldowns.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        int pos = ((Number) entry.getKey()).intValue();
                        FetchGate info = (FetchGate) entry.getValue();
                        // Only entries with time remaining are redrawn.
                        if (info.remaining > 0L) {
                            // Row index is the header count plus the map key. Only entries with
                            // time remaining are redrawn.
                            adapter.notifyItemChanged(home.headerCount() + pos);
                        }
                    }

                    FetchGate err = home.getLoadFailure();
                    if (err != null) {
                        home.getEmptyView().setText(err.label());
                    }
                } else {
                    // In non-sectioned mode only the row at index getItems().size() is redrawn.
                    adapter.notifyItemChanged(home.getItems().size());
                }

                FetchGate err = home.getLoadFailure();
                // With no load failure, or one that is ready, the ticker stops if the map is empty
                // or every gate is ready; the first gate that is not ready drops out of the loop
                // and reposts. A load failure that is not ready always reposts.
                if (err == null || err.isReady()) {
                    Collection coll = cooldowns.values();
                    if (coll != null && coll.isEmpty()) {
                        return;
                    }
                    Iterator inner = coll.iterator();
                    do {
                        if (!inner.hasNext()) {
                            // section cooldowns done -> stop ticker
                            return;
                        }
                    } while (((FetchGate) inner.next()).isReady());
                }

                // reschedule
                home.postDelayed(this, 1000L);
                return;

            case 1: // DownloadListView refresh + reschedule
                DownloadListView downloadView = (DownloadListView) this.target;
                downloadView.refresh();
                // Reposts every second with no stop condition in this case.
                downloadView.postDelayed((Runnable) this, 1000L);
                return;

            case 2: // AlphaTarget fade-out
                AlphaTarget alpha = (AlphaTarget) this.target;
                ValueAnimator animator = alpha.animator;
                // State 1 cancels the animator and falls through into state 2. Both set state 3
                // and fade from the current animated value to 0 over 500 ms, so cancelling at 0.6
                // fades from 0.6 with no jump. Any other state is left untouched.
                switch(alpha.state) {
                    case 1:
                        animator.cancel();
                    case 2: // fall through
                        alpha.state = 3;
                        animator.setFloatValues((Float) animator.getAnimatedValue(), 0F);
                        animator.setDuration(500L);
                        animator.start();

                }
                return;

            case 3:
                ((Ticker) this.target).fire();
                return;

            case 4: // Dialog dismiss
                ((AlertDialog) this.target).dismiss();
                return;

            case 5: // remove the client's binder from the host registry
                ClientBinding binding = (ClientBinding) this.target;
                java.util.Map registry = binding.host.registry;

                BundleHolder token = binding.token;
                // Throws if the token is null, before its value is cast to Messenger.
                token.getClass();
                Messenger messenger = (Messenger) token.value;
                // Entries are removed by the messenger's binder, not by the messenger itself.
                registry.remove(messenger.getBinder());
                return;

            case 6: // MpvEngine memory watchdog tick
                MpvEngine engine = (MpvEngine) this.target;
                // Once the engine is released the tick returns without reposting, which is the
                // only way this case stops.
                if (engine.released) {
                    return;
                }

                Runtime runtime = Runtime.getRuntime();
                long usedMemory = runtime.totalMemory() - runtime.freeMemory();
                long allocatedMemory = Debug.getNativeHeapAllocatedSize();
                // Java heap pressure means less than a fifth of maxMemory is free. With a 512 MB
                // limit and 420 MB used, 92 MB is free, which is below about 102.4 MB, so the
                // cache is evicted.
                boolean isPressureHigh = runtime.maxMemory() - usedMemory < runtime.maxMemory() / 5L;
                // Native allocation is compared against the Java heap limit, since no separate
                // native limit is read.
                boolean isNativeMemoryExceedingLimit = allocatedMemory > runtime.maxMemory();

                // Evict cache if Java or native memory is under pressure
                if(isPressureHigh || isNativeMemoryExceedingLimit) CoverImageLoader.memoryCache.evictAll();

                // Convert bytes to megabytes for logging
                long usedMemoryMb = usedMemory / 1048576L;
                // Integer division by 1024 * 1024 truncates, so 1.9 MB logs as 1.
                long allocatedMemoryMb = allocatedMemory / 1048576L;

                // Log memory usage
                DebugLog.writeLine("player.memory", new StringBuilder("engine=mpv javaMb=").append(usedMemoryMb).append(" nativeMb=").append(allocatedMemoryMb).toString());
                // Repeats every 15 seconds on the engine's handler.
                engine.handler.postDelayed(this, 15000L);
                return;

            case 7: // HomeFeedView section cooldowns
                HomeFeedView feed = (HomeFeedView) this.target;
                LinkedHashMap stateMap = feed.shelfStateMap;
                // Redraws and reposting happen only while the view is attached and its scope is
                // active; otherwise the ticker stops.
                boolean scopeActive = feed.isAttachedToWindow() && MediaUtils.isScopeActive(feed.coroutineScope);
                if (scopeActive) {
                    // Iterates over a copied list of the keys rather than the live key set.
                    Iterator shelfIter = CollectionsKt.toList(stateMap.keySet()).iterator();
                    while (shelfIter.hasNext()) {
                        int shelfId = ((Number) shelfIter.next()).intValue();
                        // The adapter row is the shelf's index in sectionOrder plus 2. An absent
                        // shelf gives -1 + 2 = 1, which the check skips; index 3 updates row 5
                        // with the cooldown payload.
                        int pos = feed.sectionOrder.indexOf(shelfId) + 2;
                        if (pos >= 2) {
                            feed.adapter.notifyItemRangeChanged(pos, 1, "cooldown");
                        }
                    }

                    Collection vals = stateMap.values();
                    // Same stop rule as kind 0: stop when the map is empty or every gate is ready,
                    // otherwise repost.
                    if (vals != null && vals.isEmpty()) return;

                    Iterator valIter = vals.iterator();
                    do {
                        if (!valIter.hasNext()) {
                            // all done -> stop
                            return;
                        }
                    } while (((FetchGate) valIter.next()).isReady());

                    // still active -> reschedule
                    feed.postDelayed(this, 1000L);
                }
                return;

            case 8:
                StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) this.target;
                layout.invalidateSpanAssignments();
                return;

            case 9: // TaskQueue thread-pool drain worker
                // Drains tasks until poll returns null; the queue lock is held only for the poll,
                // so tasks run unlocked.
                for(;;) {
                    TaskQueue queue = (TaskQueue) this.target;

                    final NamedTask2 task;
                    synchronized (queue) {
                        task = (NamedTask2) queue.poll();
                    }

                    if (task == null) {
                        break;
                    }

                    TaskScheduler scheduler = task.scheduler;
                    scheduler.getClass();

                    // Timing and log lines are produced only when the logger accepts FINE.
                    boolean debug = TaskQueue.logger.isLoggable(Level.FINE);
                    long startNanos = -1L;
                    if (debug) {
                        startNanos = System.nanoTime();
                        Launcher.log(task, scheduler, "starting");
                    }

                    // If a task throws, this runnable is resubmitted to the owner's executor so
                    // the remaining tasks still drain. The throwable is then rethrown, ending this
                    // loop, and the finally block logs the elapsed time.
                    try {
                        queue.runTask(task);
                    } catch (Throwable e) {
                        // hand the drain over to a fresh worker before rethrowing
                        try {
                            ((ThreadPoolExecutor) queue.owner.executor).execute(this);
                            throw e;
                        } finally {
                            if (debug) {
                                Launcher.log(task, scheduler, "failed a run in ".concat(Launcher.formatDuration(System.nanoTime() - startNanos)));
                            }
                        }
                    }

                    if (debug) {
                        Launcher.log(task, scheduler, "finished run in ".concat(Launcher.formatDuration(System.nanoTime() - startNanos)));
                    }
                }
                return;

            case 10: // BelsaRaApplication foreground activity tick
                BelsaRaApplication app = (BelsaRaApplication) this.target;
                // When the reference is empty, only the repost happens.
                Activity activity = (Activity) app.activityRef.get();
                if (activity != null) {
                   ReleaseClock.INSTANCE.enforceRelease(activity);
                }
                // Reposts every second with no stop condition in this case.
                app.mainHandler.postDelayed((Runnable) this, 1000L);
                return;

            default: // BrowseView status/loading tick
                BrowseView browse = (BrowseView) this.target;

                ItemModel state = browse.state;
                FetchGate gate = state.error;
                // Without an error gate nothing is updated, and the tick stops below.
                if (gate != null) {
                    browse.statusText.setText(gate.label());
                    TextView hint = browse.emptyHintView;
                    if (hint != null) {
                        // Once the gate is ready the hint shows a reload label and is enabled;
                        // until then it shows a countdown from secondsLeft() and is disabled.
                        hint.setText(gate.isReady() ? "重新加载" : "等待 " + gate.secondsLeft() + " 秒");
                    }
                    if (hint != null) {
                        hint.setEnabled(gate.isReady());
                    }
                }

                // Reposts each second only while the view is attached and the gate is still
                // counting down.
                boolean attached = browse.isAttachedToWindow();
                if (!attached) return;
                if (gate == null) return;
                if (gate.isReady()) return;

                browse.postDelayed(this, 1000L);
        }
    }
}
