/*
 * Runs one of nineteen small UI, download, file and feed actions, picked by the byte `mode` given
 * at construction and applied to a single untyped `target`. `run()` casts `target` to the type
 * that the chosen case expects, so a mode paired with the wrong object fails with a
 * ClassCastException. Most cases perform a side effect and return `Unit.INSTANCE`. Cases 4, 5, 6,
 * 8, 10, 11 and 16 instead return a value: an iterator, a manager, a flag, a list, null or the
 * target itself.
 */
package unnamed;

import kotlin.Unit;

import android.animation.ValueAnimator;
import android.app.Dialog;

import dev.belsara.app.DownloadService;
import dev.belsara.app.MainActivity;
import dev.belsara.app.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DispatchTask3 implements Task {
    /**
     * Selects the branch of `run()`; any value outside 0–18 falls through to the default branch.
     */
    public final byte mode;
    public final Object target;

    public DispatchTask3(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    @Override // unnamed.Task
    public final Object run() {
        switch (this.mode) {
            case 0:
                ((ArtworkSection) this.target).showLoading();
                return Unit.INSTANCE;
            case 1:
                // Publishes a new entry for the file as the current one before pushing its value
                // into the shared state.
                FileEntry fileEntry = ActiveFileHolder.current = new FileEntry((File) this.target, 4);
                StateFlowSlots stateFlowSlots = ActiveFileHolder.state;
                Object obj = fileEntry.value;
                // Calling `getClass()` here throws if the state holder is null, before any update
                // happens.
                stateFlowSlots.getClass();
                // A null value is stored as `NULL_MARKER` rather than as null, so the state slot
                // never receives null itself.
                stateFlowSlots.updateState(null, obj == null ? DiffCallback.NULL_MARKER : obj);
                return Unit.INSTANCE;
            case 2:
                // The history's clear chip: the history empties, then its page is built again.
                ((LibraryPanel) this.target).pagerState.run();
                ((LibraryPanel) this.target).pagerAdapter.refreshCurrentPage();
                return Unit.INSTANCE;
            case 3:
                ((MovieBrowseView) this.target).reset();
                return Unit.INSTANCE;
            case 4:
                return ((ArrayList) this.target).iterator();
            case 5:
                int i2 = DownloadService.INITIAL_ID;
                DownloadHelper downloadHelper = DownloadHelper.instance;
                return downloadHelper.getManager((DownloadService) this.target);
            case 6:
                Object invoke = ((Task) this.target).invoke();
                // `getClass()` throws a NullPointerException when the task returns null, so this
                // case never hands null back to its caller.
                invoke.getClass();
                return invoke;
            case 7:
                int i3 = MainActivity.BASE_MARGIN_DP;
                ((TaskRunner) this.target).run();
                return Unit.INSTANCE;
            case 8:
                // True when the grid shows artwork, and also whenever the theme is not light,
                // whatever the artwork state.
                return Boolean.valueOf(((PosterGridLayout) this.target).getHasVisibleArtwork$app() || !MediaUtils.lightTheme);
            case 9:
                ((DotIndicator) this.target).invalidate();
                return Unit.INSTANCE;
            case 10:
                // `listFiles()` returns null when the directory is missing or cannot be read; the
                // next lines treat that the same as an empty folder.
                File[] files = new File(((ModuleManager) this.target).rootDir, "scripts").listFiles();
                if (files == null) {
                    files = new File[0];
                }
                // A remaining script file means the index is missing, not empty
                for (File file : files) {
                    if (kotlin.io.FilesKt.getExtension(file).equals("js")) {
                        Logger2.invalidArgument("索引缺失，脚本文件仍存在");
                        return null;
                    }
                }
                // Reached only when no `.js` file is present: the empty list stands for a real
                // empty index, while the null return above signals a missing one.
                return EmptyList.INSTANCE;
            case 11:
                kotlin.sequences.Sequence sequence = (kotlin.sequences.Sequence) this.target;
                return sequence.iterator();
            case 12:
                MediaCacheHolder mediaCacheHolder = (MediaCacheHolder) this.target;
                // The listener is read before `release()`, so the notification goes to the
                // listener that was held when this case began.
                kotlin.jvm.functions.Function2 function2 = mediaCacheHolder.listener;
                mediaCacheHolder.release();
                if (function2 != null) {
                    function2.invoke("MEDIA_SOURCE_CHANGED", 0);
                }
                return Unit.INSTANCE;
            case 13:
                int i4 = PlayerActivity.DEFAULT_FLAGS;
                ((AlertDialogHolder) this.target).dismiss();
                return Unit.INSTANCE;
            case 14:
                ((BindingInfo) this.target).execute();
                return Unit.INSTANCE;
            case 15:
                ((Dialog) this.target).dismiss();
                return Unit.INSTANCE;
            case 16:
                return this.target;
            case 17:
                HomeFeedView homeFeedView = (HomeFeedView) this.target;
                LinkedHashMap loadJobs = homeFeedView.loadJobs;
                LinkedHashMap linkedHashMap = homeFeedView.shelfStateMap;
                Callback2 callback2 = homeFeedView.shelfPlaceholder;
                SectionBatch refreshBatch = homeFeedView.batch;
                ArrayList list = homeFeedView.sectionOrder;
                // Candidate shelves to queue: those in `sectionOrder` whose placeholder callback
                // returns null and that have no gate or an open one. For example, with order
                // [3,5,7], a placeholder for 5 and a closed gate for 7, only [3] is collected.
                ArrayList arrayList = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    int intValue = ((Number) next).intValue();
                    if (callback2.invoke(intValue) == null) {
                        FetchGate fetchGate = (FetchGate) linkedHashMap.get(Integer.valueOf(intValue));
                        if (fetchGate == null || fetchGate.isOpen()) {
                            arrayList.add(next);
                        }
                    }
                }
                boolean isEmpty = ((LinkedHashSet) refreshBatch.pending).isEmpty();
                LinkedHashSet linkedHashSet = (LinkedHashSet) refreshBatch.refreshing;
                // A new batch starts only when nothing is queued or running; otherwise this refresh joins the current one
                boolean started = isEmpty && linkedHashSet.isEmpty();
                if (started) {
                    refreshBatch.id++;
                    ((LinkedHashSet) refreshBatch.pending).addAll(arrayList);
                }
                AnalyticsLogger analyticsLogger = DebugLog.logStore;
                // The shelf count in this log line is the size of the whole `sectionOrder`, not
                // the number of candidates collected above.
                DebugLog.writeLine(started ? "home.refresh" : "home.refresh_join", "view=" + homeFeedView.viewId + " batch=" + refreshBatch.id + " shelves=" + list.size());
                homeFeedView.detached = false;
                Set visibleSectionIds = homeFeedView.getVisibleSectionIds();
                // With nothing visible yet, the first id in `sectionOrder` is pinned, so at least
                // one shelf loads; an empty order leaves the set empty.
                if (visibleSectionIds.isEmpty()) {
                    visibleSectionIds = CollectionOps.toSet(CollectionUtils.take(list, 1));
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it3 = visibleSectionIds.iterator();
                while (it3.hasNext()) {
                    Object next2 = it3.next();
                    if (callback2.invoke(((Number) next2).intValue()) == null) {
                        arrayList2.add(next2);
                    }
                }
                homeFeedView.pinnedSections = CollectionOps.toSet(arrayList2);
                if (started) {
                    homeFeedView.failedSections.clear();
                    // The jobs are copied out before the map is cleared, because `values()` is a
                    // live view and would be emptied by `clear()`; cancelling then runs on the
                    // copy.
                    Iterable iterable = CollectionOps.toList(loadJobs.values());
                    loadJobs.clear();
                    for (CancellableJob job : (Iterable<CancellableJob>) iterable) {
                        job.cancel(null);
                    }
                    // Each pending section's source is released and its gate dropped, so the next
                    // load treats the section as unfetched.
                    Iterator it4 = homeFeedView.pendingSections.iterator();
                    while (it4.hasNext()) {
                        int intValue3 = ((Number) it4.next()).intValue();
                        homeFeedView.shelfSource.release(intValue3);
                        linkedHashMap.remove(Integer.valueOf(intValue3));
                    }
                }
                // Loading runs on every call, whether a new batch started or the refresh joined
                // the current one.
                homeFeedView.loadVisibleShelves();
                homeFeedView.finishRefreshIfReady();
                return Unit.INSTANCE;
            case 18:
                SourceImportPanel sourceImportPanel = (SourceImportPanel) this.target;
                // The panel is marked not ready first; after that the import job and every
                // animator are cancelled, and the animation and visibility maps are emptied.
                sourceImportPanel.ready = false;
                LinkedHashMap linkedHashMap2 = sourceImportPanel.animators;
                LoggingErrorHandler deferred = sourceImportPanel.importJob;
                if (deferred != null) {
                    deferred.cancel(null);
                }
                // Iterating a copy means a change to the map while animators are cancelled cannot
                // disturb the loop.
                Iterator it5 = CollectionOps.toList(linkedHashMap2.values()).iterator();
                while (it5.hasNext()) {
                    ((ValueAnimator) it5.next()).cancel();
                }
                linkedHashMap2.clear();
                sourceImportPanel.visibilityStates.clear();
                return Unit.INSTANCE;
            default:
                // Kind 19: the retry button of a rule site's browse list.
                ((BrowseView) this.target).retryBrowse();
                return Unit.INSTANCE;
        }
    }
}
