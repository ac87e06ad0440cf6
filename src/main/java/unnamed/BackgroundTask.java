/*
 * Runs one of many small jobs chosen by taskType, casting the shared target and argument to
 * whatever types that job needs. The jobs cover network-type detection, small UI changes, atomic
 * file writes, swapping a video surface, URL remapping for a media loader, playback event
 * dispatch, and releasing wake and Wi-Fi locks. A caller builds the task with a matching target,
 * argument and type, then hands it to a thread or executor. A mismatch shows up only as a
 * ClassCastException inside run. Types 14 and 17 each start a second task on a new thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.AtomicFile;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import dev.belsara.app.PlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.Charsets;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run. Any value with no explicit case falls to the Wi-Fi lock release,
     * including the 18 that type 17 schedules.
     */
    public final byte taskType;
    /**
     * The meaning of both objects depends entirely on taskType. The constructor checks neither of
     * them.
     */
    public final Object target;
    public final Object argument;

    public BackgroundTask(Object target, Object argument, byte taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Releases the wake lock held in the limiter's heldLock, but only while the flag is still
     * true; a null heldLock is skipped. Holding the limiter's monitor makes the check and the
     * release one step for any other code that locks the same limiter.
     */
    private final void releaseWakeLock() {
        BitrateLimiter limiter = (BitrateLimiter) target;
        AtomicBoolean held = (AtomicBoolean) argument;
        synchronized (limiter) {
            if (held.get()) {
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) limiter.heldLock;
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // Classifies the active network into a small integer code and reports it to the
                // monitor's listener. Without a ConnectivityManager the code stays 0.
                NetworkMonitor monitor = (NetworkMonitor) target;
                Context ctx = (Context) argument;

                NetworkTypeListener listener = monitor.listener;
                ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                int networkType = 0;

                if (connMgr != null) {
                    try {
                        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                        // A missing active network, or one that is not connected, is reported as
                        // 1.
                        if (activeNetwork == null || !activeNetwork.isConnected()) {
                            networkType = 1;
                        } else {
                            int networkType2 = activeNetwork.getType();
                            // These getType values are refined by subtype: an unlisted subtype
                            // gives 6, and subtype 20 gives 9 only on API 29 or higher, otherwise
                            // 0. For example, type 0 with subtype 13 gives 5.
                            if (networkType2 == 0 || networkType2 == 4 || networkType2 == 5) {
                                networkType = 4;
                                switch (activeNetwork.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        networkType = Build.VERSION.SDK_INT >= 29 ? 9 : 0;
                                        break;
                                    default:
                                        networkType = 6;
                                        break;
                                }
                            } else if (networkType2 == 1) {
                                networkType = 2;
                            } else if (networkType2 == 6) {
                                networkType = 5;
                            } else if (networkType2 == 9) {
                                networkType = 7;
                            } else {
                                networkType = 8;
                            }
                        }
                    } catch (SecurityException e) {
                        // A SecurityException from the lookup is reported as 0.
                        networkType = 0;
                    }
                }
                // Only code 5 on API 31 or higher takes the telephony path; every other result is
                // reported directly.
                if (Build.VERSION.SDK_INT < 31 || networkType != 5) {
                    listener.onNetworkTypeChanged(networkType);
                    return;
                }
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    // Throws NullPointerException when there is no TelephonyManager, which the
                    // catch below turns into a plain report of 5.
                    tm.getClass();
                    DisplayInfoCallback callback = new DisplayInfoCallback(listener);
                    // The callback is registered on the listener's executor and unregistered at
                    // once. No value is reported directly on this path; any report is left to the
                    // callback.
                    tm.registerTelephonyCallback((Executor) listener.executor, callback);
                    tm.unregisterTelephonyCallback(callback);
                    return;
                } catch (RuntimeException e) {
                    // Any runtime failure during registration falls back to reporting 5, so the
                    // listener still hears a value.
                    listener.onNetworkTypeChanged(5);
                    return;
                }
            case 1:
                PlayerActivity ctx2 = (PlayerActivity) target;
                TaskHandle task = (TaskHandle) argument;
                // The job handle is removed from the activity's active set before the danmaku
                // controller is released.
                ctx2.activeJobs.remove(task);
                ctx2.releaseDanmakuController();
                return;
            case 2:
                PlayerControls view = (PlayerControls) target;
                ViewGroup halfWidthView = (ViewGroup) argument;
                // Hides the view only when speed control is off. Otherwise its visibility is left
                // unchanged; it is never set visible here.
                if (!view.speedControlEnabled) {
                    halfWidthView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                PlayerView renderer = (PlayerView) target;
                Bitmap frame = (Bitmap) argument;
                renderer.setFrame(frame);
                return;
            case 4:
                SeekCallback callback2 = (SeekCallback) target;
                SeekMapBase seekMap = (SeekMapBase) argument;
                callback2.onSeekMap(seekMap);
                return;
            case 5:
                File target2 = (File) target;
                String content = (String) argument;
                // Writes the string as UTF-8 through AtomicFile, so the target is either replaced
                // whole by finishWrite or left as it was by failWrite.
                try {
                    AtomicFile atomicFile = new AtomicFile(target2);
                    FileOutputStream fos = atomicFile.startWrite();
                    try {
                        byte[] bytes = content.getBytes(Charsets.UTF_8);
                        bytes.getClass();
                        fos.write(bytes);
                        atomicFile.finishWrite(fos);
                    } catch (Exception e2) {
                        // A failed write rolls back the temporary file, and the exception itself
                        // is dropped.
                        atomicFile.failWrite(fos);
                    }
                } catch (Throwable th) {
                }
                // Any Throwable from startWrite or failWrite is swallowed by the outer catch, so
                // this type always returns normally.
                return;
            case 6:
                SurfaceTextureOutput output = (SurfaceTextureOutput) target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) argument;
                int i = SurfaceTextureOutput.scaleMode;
                // The old texture and surface are captured before the fields change, so they can
                // be released only after every listener's player points at the new surface.
                SurfaceTexture oldTexture = output.texture;
                Surface oldSurface = output.surface;
                Surface newSurface = new Surface(surfaceTexture);
                output.texture = surfaceTexture;
                output.surface = newSurface;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                Iterator it = ((CopyOnWriteArrayList) output.listeners).iterator();
                while (it.hasNext()) {
                    EventSender sender = (EventSender) it.next();
                    sender.player.setVideoSurface(newSurface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 7:
                BundleHolder holder = (BundleHolder) target;
                CatalogSnapshot snapshot = (CatalogSnapshot) argument;
                // Throws NullPointerException if the holder's client is null. loader.resolved is
                // then passed to ControlUtils.checkStateFlag before anything is changed.
                VodApiClient apiClient = ((ClientHolder) holder.owner).client;
                apiClient.getClass();
                MediaRangeLoader loader = (MediaRangeLoader) apiClient.delegate;
                ControlUtils.checkStateFlag(loader.resolved);
                ImmutableList snapshotEntries = snapshot.entries;
                HashSet allowedUrls = (HashSet) loader.allowedUrls;
                // Walks the snapshot once, in order. An entry is remapped only if its fromId is
                // already allowed and its toId is not. Example: with A allowed, entries A to B
                // then B to C are both applied. In the reverse order, B to C is skipped because B
                // is not yet allowed when it is seen. A repeated toId is applied only once.
                Iterator iterator = snapshotEntries.listIterator(0);
                while (iterator.hasNext()) {
                    Object rawEntry = iterator.next();
                    RoutedRequest entry = (RoutedRequest) rawEntry;
                    String fromId = entry.fromId;
                    Object params = entry.params;
                    String toId = entry.toId;
                    boolean fromAlreadyAllowed = allowedUrls.contains(fromId);
                    boolean toNotYetAllowed = !allowedUrls.contains(toId);
                    if (fromAlreadyAllowed && toNotYetAllowed) {
                        RenderBuilder destUrisBuilder = new RenderBuilder(4);
                        RenderBuilder sourceUrisBuilder = new RenderBuilder(4);
                        // Pairs each item in loader.openCheck as source and destination. The
                        // source is the item's URI under fromId. The destination is the entry's
                        // override for the item's origin id if one exists, otherwise the source
                        // URI with the entry's query params added.
                        ImmutableList loaderList = (ImmutableList) loader.openCheck;
                        ImmutableMap overrideMap = ((QueryParams) params).overrides;
                        int loaderSize = loaderList.size();
                        int index = 0;
                        while (index < loaderSize) {
                            Object loaderItem = loaderList.get(index);
                            index++;
                            CdnEntry item = (CdnEntry) loaderItem;
                            Uri url = (Uri) item.uris.get(fromId);
                            Object id = item.origin.id;
                            // Throws NullPointerException for an item with no URI under fromId; an
                            // override key mapped to null throws the same way.
                            url.getClass();
                            String key = (String) id;
                            Uri newUri = null;
                            if (overrideMap.containsKey(key)) {
                                newUri = (Uri) overrideMap.get(key);
                                newUri.getClass();
                            } else {
                                Object params2 = entry.params;
                                Uri.Builder builder = MediaRangeLoader.withQueryParams(url, (QueryParams) params2);
                                newUri = builder.build();
                            }
                            if (newUri != null) {
                                Object newUri2 = newUri;
                                destUrisBuilder.add((Uri) newUri2);
                                sourceUrisBuilder.add(url);
                            }
                        }
                        // Extends the pairing from three more loader lists, each appending to the
                        // same two builders. The size check below requires those builders to end
                        // with equal lengths.
                        MediaRangeLoader.collectUris(entry, (ImmutableList) loader.callExecutor, (RenderBuilder) destUrisBuilder, (RenderBuilder) sourceUrisBuilder);
                        ImmutableList callList = (ImmutableList) loader.releaseCall;
                        MediaRangeLoader.collectUris(entry, callList, (RenderBuilder) destUrisBuilder, (RenderBuilder) sourceUrisBuilder);
                        ImmutableList thumbList = (ImmutableList) loader.onCacheHit;
                        MediaRangeLoader.collectUris(entry, thumbList, (RenderBuilder) destUrisBuilder, (RenderBuilder) sourceUrisBuilder);
                        // Marking toId allowed here lets later entries in this same pass chain
                        // from it.
                        allowedUrls.add(toId);
                        VodApiClient client = (VodApiClient) loader.httpFactory;
                        Object destUris = destUrisBuilder.build();
                        ImmutableArrayList immutableArrayList = (ImmutableArrayList) destUris;
                        Object sourceUris = sourceUrisBuilder.build();
                        ImmutableArrayList immutableArrayList2 = (ImmutableArrayList) sourceUris;
                        HashMap urlToStateMap = ((Playlist) client.delegate).trackMap;
                        // Position i of the destination list is matched to position i of the
                        // source list, so the two must be the same length.
                        boolean sizeMatch = immutableArrayList.length == immutableArrayList2.length;
                        ControlUtils.checkStateFlag(sizeMatch);
                        for (int i2 = 0; i2 < immutableArrayList.length; i2++) {
                            // Each source URI must already map to a playlist entry in trackMap,
                            // otherwise getClass throws NullPointerException.
                            Object key2 = immutableArrayList2.get(i2);
                            PlaylistEntry state = (PlaylistEntry) urlToStateMap.get(key2);
                            state.getClass();
                            Object newUri3 = immutableArrayList.get(i2);
                            Uri mappedUri = (Uri) newUri3;
                            // Records the mapped URI under toId. A TrackEntry for that URI is then
                            // created, or toId is added to the existing entry's sources.
                            state.location.uris.put(toId, mappedUri);
                            Uri mappedUri2 = (Uri) mappedUri;
                            HashMap byUrlMap = state.entries;
                            TrackEntry trackEntry = (TrackEntry) byUrlMap.get(mappedUri2);
                            if (trackEntry == null) {
                                trackEntry = new TrackEntry(state.root, mappedUri2, toId);
                                byUrlMap.put(mappedUri2, trackEntry);
                            } else {
                                trackEntry.sources.add(toId);
                            }
                            // Also indexes the state under its new URI, so lookups by either the
                            // old or the new URI reach the same entry.
                            urlToStateMap.put(mappedUri2, state);
                        }
                    }
                }
                // After all entries are processed, the loader stores the snapshot's generation and
                // is asked to select a URL.
                loader.urlQueue = snapshot.generation;
                loader.selectUrl(-9223372036854775807L);
                return;
            case 8:
                View view2 = (View) target;
                SourceImportPanel helper = (SourceImportPanel) argument;
                // Only an attached view can ask its parents to scroll it on screen.
                if (view2.isAttachedToWindow()) {
                    // Requests a rectangle of full width, measured from the top and at most 96dp
                    // tall. At density 2, a 300px-tall view asks for 192px, while a 150px view
                    // asks for all 150px.
                    view2.requestRectangleOnScreen(new Rect(0, 0, view2.getWidth(), Math.min(view2.getHeight(), AppHelpers.dpToPx(helper.activity, 96))), false);
                    return;
                }
                return;
            case 9:
                AbstractFuture wrapper = (AbstractFuture) target;
                CommandResult commandResult = (CommandResult) argument;
                // Cancels without interrupting, and only when the wrapped future was cancelled.
                if (wrapper.j instanceof FutureCancellation) {
                    commandResult.cancel(false);
                    return;
                }
                return;
            case 10:
                EventDispatcher dispatcher = (EventDispatcher) target;
                String containerMimeType = (String) argument;
                EventSender sender2 = dispatcher.listener;
                String tag = EngineUtil.a;
                PlaybackEventCollector queue = sender2.player.queue;
                // Each event gets a fresh event time from the collector before it is sent.
                MediaSessionId mediaSessionId = queue.createEventTime();
                // Event 1019 carries the container MIME type. Its handler is built with the same
                // event time the event is sent under.
                queue.sendEvent(mediaSessionId, 1019, new NoopEventHandler(mediaSessionId, containerMimeType, (byte) 3));
                return;
            case 11:
                EventDispatcher dispatcher2 = (EventDispatcher) target;
                Listener2 videoSize = (Listener2) argument;
                EventSender sender3 = dispatcher2.listener;
                String tag2 = EngineUtil.a;
                PlaybackEngine outer1 = sender3.player;
                // The size is stored on the player before event 25 is sent, so the field is
                // already current when the event goes out.
                outer1.videoSize = videoSize;
                outer1.events.sendEvent(25, new DispatchAction(videoSize));
                return;
            case 12:
                EventDispatcher dispatcher3 = (EventDispatcher) target;
                Exception decoderException = (Exception) argument;
                EventSender sender4 = dispatcher3.listener;
                String tag3 = EngineUtil.a;
                PlaybackEventCollector queue2 = sender4.player.queue;
                MediaSessionId mediaSessionId2 = queue2.createEventTime();
                // Same pattern as type 10, with event 1030 carrying the decoder exception.
                queue2.sendEvent(mediaSessionId2, 1030, new NoopEventHandler(mediaSessionId2, decoderException, (byte) 2));
                return;
            case 13:
                EventDispatcher dispatcher4 = (EventDispatcher) target;
                MetadataEntry metadataEntry = (MetadataEntry) argument;
                EventSender sender5 = dispatcher4.listener;
                String tag4 = EngineUtil.a;
                PlaybackEngine outer2 = sender5.player;
                MetadataBuilder metadata = outer2.metadata;
                // Merges the entry into the player's metadata builder; no event is sent here.
                metadata.update(metadataEntry);
                return;
            case 14:
                // Checks the flag on the calling thread and, only if it is true, runs the release
                // on a new named thread so the caller never waits on the limiter's lock.
                if (((AtomicBoolean) argument).get()) {
                    BackgroundTask task2 = new BackgroundTask(((ActionDebouncer) target).worker, argument, (byte) 15);
                    new Thread(task2, "ExoPlayer:WakeLockManager").start();
                    return;
                }
                return;
            case 15:
                // Reached from the thread that type 14 starts. The flag is checked again under the
                // lock, so clearing it after scheduling still prevents the release.
                releaseWakeLock();
                return;
            case 16:
                CatalogueHolder holder2 = (CatalogueHolder) target;
                HorizontalScrollView scrollView = (HorizontalScrollView) argument;
                View selectedView = (View) holder2.selected;
                if (selectedView != null) {
                    // Centres the selected view in the scroll view, never scrolling past 0. With
                    // left 500, scroll width 400 and child width 100, scrollX is 500 - 150 = 350.
                    // With left 50 it would be -100, which becomes 0.
                    int left = selectedView.getLeft();
                    int width = scrollView.getWidth();
                    int scrollX = left - (width - selectedView.getWidth()) / 2;
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    scrollView.scrollTo(scrollX, 0);
                    return;
                }
                return;
            case 17:
                // Wi-Fi counterpart of type 14. It schedules type 18, which lands in the default
                // branch.
                if (((AtomicBoolean) argument).get()) {
                    BackgroundTask task3 = new BackgroundTask(((ActionDebouncer) target).worker, argument, (byte) 18);
                    new Thread(task3, "ExoPlayer:WifiLockManager").start();
                    return;
                }
                return;
            default:
                BitrateLimiter limiter = (BitrateLimiter) target;
                AtomicBoolean writePending = (AtomicBoolean) argument;
                // The same locked check-and-release as releaseWakeLock, applied to a Wi-Fi lock
                // held in the same heldLock field.
                synchronized (limiter) {
                    if (writePending.get()) {
                        WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) limiter.heldLock;
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    }
                }
                return;
        }
    }
}
