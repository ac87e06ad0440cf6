/*
 * Runs audio playback as a media session service. onCreate builds one player and one session and
 * starts a start-up task. playItem, loadItem and restorePlayback each cancel the running load job,
 * bump the generation counter, stop the player and launch a coroutine task in the service scope
 * carrying the new generation. The flags started, transitioning, playWhenReady and currentTitle
 * feed publishState, which pushes a snapshot to PlaybackController, and savePosition, which stores
 * a position per item key. stopPlayback and onDestroy save first, then drop the preload entry and
 * publish a reset event.
 */
package dev.belsara.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.media3.session.MediaSessionService;

import unnamed.AudioServiceLoadCoroutine;
import unnamed.PlayerConfig;
import unnamed.AppContextHolder;
import unnamed.Player;
import unnamed.SessionConnection;
import unnamed.PlaybackRecoveryIdentity;
import unnamed.MediaCacheHolder;
import unnamed.AppHelpers;
import unnamed.GroupKeySource;
import unnamed.DiffCallback;
import unnamed.SessionBuilder;
import unnamed.SizeHolder;
import unnamed.SessionCallback;
import unnamed.PlaybackEvent;
import unnamed.PageHost;
import unnamed.EmptyMap2;
import unnamed.CallerInfo;
import unnamed.PlayerBuilder;
import unnamed.MainDispatcherLoader;
import unnamed.ActionHost;
import unnamed.ControllerInfo;
import unnamed.SynchronizedLazy;
import unnamed.CacheBuilder;
import unnamed.Logger2;
import unnamed.StringUtils;
import unnamed.Checks;
import unnamed.ControlUtils;
import unnamed.LoggingErrorHandler;
import unnamed.PlaybackController;
import unnamed.ViewFactory;
import unnamed.StreamSource;
import unnamed.PrefsProvider;
import unnamed.CachingSource;
import unnamed.DebugLog;
import unnamed.PlaybackPollCoroutine;
import unnamed.PlaybackLoader;
import unnamed.ViewAccessibility;
import unnamed.TextUtils2;
import unnamed.PreloadCache;
import unnamed.JsonUtils;
import unnamed.PlaybackItem;
import unnamed.LocalAudioResolver;
import unnamed.PlayerConfig2;
import unnamed.PlaybackCoroutine;
import unnamed.PanelRunnable;
import unnamed.PlayerEventListener3;
import unnamed.Equality;
import unnamed.CancellableJob;
import unnamed.DataSource;

public final class AudioPlaybackService extends MediaSessionService {
    public static final int STABILITY = 0;

    /**
     * Built once in onCreate and handed to every controller by onGetSession. onDestroy and
     * playItem null-check it before touching its connection.
     */
    public ControllerInfo session;

    public Player player;
    /**
     * Id returned by PreloadCache.register for the current line. The old entry is removed before a
     * new one is registered, on stop and on destroy, and stopPlayback sets it back to 0.
     */
    public long sessionId;
    /**
     * The most recently launched load task. Every load path cancels it before starting another, so
     * only the newest task is held here.
     */
    public LoggingErrorHandler loadJob;
    public PlaybackItem currentItem;
    /**
     * savePosition persists nothing until this is true, and playItem resets it to false for each
     * new item.
     */
    public boolean started;
    public boolean restorePending;
    /**
     * Set while loadItem or restorePlayback reload. seekTo then ignores requests, togglePlayPause
     * only records intent, and publishState reports loading.
     */
    public boolean transitioning;
    public String currentTitle = "";
    /**
     * When set, the next resume in togglePlayPause seeks to 0 first and then clears it.
     */
    public boolean needsRewind;
    public LocalAudioResolver resources;
    public boolean nearEnd;
    /**
     * The play intent tracked by the service, separate from the player's own flag. Load paths set
     * it before starting their task.
     */
    public boolean playWhenReady;
    public String currentPlaying = "";
    /**
     * Incremented by every load path and by stopPlayback. Each load task receives the value
     * current when it was launched.
     */
    public int generation;
    /**
     * Job plus immediate main dispatcher. onDestroy cancels the whole scope, which also stops any
     * task launched in it.
     */
    public final PageHost scope = Checks.createScope(JsonUtils.combine(ViewAccessibility.newJob(), MainDispatcherLoader.dispatcher.immediate));
    /**
     * Resume point chosen by playItem: an explicit target, else the saved position for a non-live
     * line, else 0.
     */
    public long initialPosition;
    /**
     * The three lazies differ only by the byte tag. Here they are read as settings
     * (remember_playback), per-key positions, and the restore state (identity, title, poster, key,
     * live).
     */
    public final SynchronizedLazy settings = new SynchronizedLazy(new PrefsProvider(this, (byte) 0));
    public final SynchronizedLazy positions = new SynchronizedLazy(new PrefsProvider(this, (byte) 1));
    public final SynchronizedLazy stateStore = new SynchronizedLazy(new PrefsProvider(this, (byte) 2));

    @Override
    public final ControllerInfo onGetSession(CallerInfo controllerInfo) {
        return this.session;
    }

    /**
     * Restarts loading of the current item's selection through PlaybackPollCoroutine, passing
     * position along. It does nothing without an item or selection, or when the line is live.
     */
    public final void loadItem(final int position, final boolean keepPlaying) {
        PlaybackItem item = this.currentItem;
        if (item == null) {
            return;
        }
        PlaybackRecoveryIdentity episode = item.selection;
        if (episode != null) {
            StreamSource line = item.line;
            // A null line counts as non-live, so loading goes ahead.
            if (line != null && line.live) {
                return;
            }
        } else {
            return;
        }
        final int loadGeneration = ++this.generation;
        // keepPlaying forces play; otherwise the previous intent is kept. For example, keepPlaying
        // false while already playing still gives true.
        final boolean shouldPlay = keepPlaying || this.playWhenReady;
        // The position is saved before stop, so it is read while the old media is still in the
        // player.
        savePosition();
        this.transitioning = true;
        Player player = this.player;
        player.stop();
        this.playWhenReady = shouldPlay;
        // A blank title together with transitioning makes the publishState call below report
        // loading.
        this.currentTitle = "";
        CancellableJob job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        publishState();
        PlaybackPollCoroutine task = new PlaybackPollCoroutine(loadGeneration, this, keepPlaying, episode, position, null);
        // The returned job replaces loadJob, so the next load can cancel this one.
        this.loadJob = AppHelpers.startAsyncDefault(scope, null, null, task, 3);
    }

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.stateStore.getValue();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Each checkStateFlag asserts the builder is not yet built before another option is set on
        // it.
        PlayerBuilder playerBuilder = new PlayerBuilder(this);
        PlayerConfig2 sideData = new PlayerConfig2(1, 0, 1, 1, 0);
        ControlUtils.checkStateFlag(!playerBuilder.built);
        playerBuilder.sideData = sideData;
        playerBuilder.handleAudioFocus = true;
        ControlUtils.checkStateFlag(!playerBuilder.built);
        playerBuilder.handleAudioNoisy = true;
        ControlUtils.checkStateFlag(!playerBuilder.built);
        playerBuilder.wakeMode = 2;
        playerBuilder.wakeModeSet = true;
        this.player = playerBuilder.build();

        SessionBuilder variations = new SessionBuilder(this, this.player);
        Intent launchIntent = new Intent(this, AudioPlayerActivity.class);
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent activity = PendingIntent.getActivity(this, 0, launchIntent, 201326592);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 31 and later, it asserts that the pending intent targets an activity.
        if (sdkInt >= 31) {
            ControlUtils.checkGuard(activity.isActivity());
        }
        activity.getClass();
        variations.sessionActivity = activity;
        variations.callback = new GroupKeySource(this);

        ControlUtils.checkStateFlag(!variations.built);
        // Marks the builder built, so any later setter or second build fails the check above.
        variations.built = true;
        int maxSizePixels = (Integer) SessionConnection.maxBitmapSize.get();
        // Below API 27, the limit is raised to at least 320 dp converted to pixels (unit 1 is
        // dip). For example, density 3.0 with a limit of 512 gives 960.
        if (sdkInt < 27) {
            maxSizePixels = Math.max(maxSizePixels, (int) TypedValue.applyDimension(1, 320.0f, variations.context.getResources().getDisplayMetrics()));
        }
        DataSource cache = variations.dataSource;
        if (cache == null) {
            CacheBuilder cacheBuilder = new CacheBuilder(variations.context);
            // Cache capacity is twice the pixel limit minus one, e.g. 960 gives 1919.
            cacheBuilder.maxSize = maxSizePixels * 2 - 1;
            cache = new CachingSource(cacheBuilder);
            variations.dataSource = cache;
        }
        DataSource cache2 = new CacheBuilder(cache, maxSizePixels, (byte) 10);
        variations.dataSource = cache2;
        if (sdkInt == 29) {
            // Limit bitmap sizes to a sixth of the screen, cached across sessions
            SizeHolder bounds = (SizeHolder) SessionBuilder.displaySizeCache.get();
            if (bounds == null) {
                Display defaultDisplay = variations.context.getSystemService(WindowManager.class).getDefaultDisplay();
                Point displaySize = new Point();
                defaultDisplay.getSize(displaySize);
                Point realSize = new Point();
                defaultDisplay.getRealSize(realSize);
                // Swaps the axes of the real size and subtracts the decoration measured on the
                // other axis. For display 1080x2200 and real 1080x2340 this gives (2340, 940), and
                // bounds become {max(180,366), max(390,156)} = {366, 390}.
                Point insetSize = new Point(realSize.y - (realSize.x - displaySize.x), realSize.x - (realSize.y - displaySize.y));
                bounds = new SizeHolder(2, new int[]{Math.max(displaySize.x / 6, displaySize.y / 6),
                        Math.max(insetSize.x / 6, insetSize.y / 6)});
                SessionBuilder.displaySizeCache.set(bounds);
            }
            cache2 = new AppContextHolder(cache2, bounds, (byte) 8);
            variations.dataSource = cache2;
        }
        // The outermost wrapper is applied last, around whichever chain was built above.
        variations.dataSource = new ActionHost(cache2);
        PendingIntent sessionActivity = variations.sessionActivity;
        SessionCallback callback = variations.callback;
        Bundle tokenExtras = variations.tokenExtras;
        DataSource dataSource = variations.dataSource;
        ControllerInfo videoType = new ControllerInfo(variations.context, variations.player, sessionActivity, variations.customLayout,
                variations.mediaButtons, variations.commandButtons, callback, variations.sessionExtras, tokenExtras, dataSource);
        this.session = videoType;
        // Registers the session with the service so onGetSession can hand it out.
        addSession(videoType);

        // Static handle used by PlaybackController while the service lives; onDestroy clears it.
        PlaybackController.service = this;
        DebugLog.writeLine("audio.service_created", "");
        Player player = this.player;
        player.listeners.add(new PlayerEventListener3(this, (byte) 0));

        // The start-up task is not stored in loadJob, so later loads do not cancel it; only the
        // scope cancel in onDestroy does.
        PlaybackCoroutine task = new PlaybackCoroutine(this, null);
        AppHelpers.startAsyncDefault(scope, null, null, task, 3);
    }

    @Override
    public final void onDestroy() {
        Player player = this.player;
        int playbackState = player.getPlaybackState();
        Player player2 = this.player;
        // State is logged before release, while the player can still be queried.
        DebugLog.writeLine("audio.service_destroyed", "state=" + playbackState + " ready=" + player2.isReady());
        savePosition();
        // The scope is cancelled before the player is released, so no load task resumes against a
        // released player.
        Checks.cancelScope(scope);
        Player player3 = this.player;
        player3.release();
        ControllerInfo controllerInfo = this.session;
        if (controllerInfo != null) {
            // Removes the session from the shared map under the class lock, then releases the
            // connection. Any exception is swallowed so the rest of the teardown still runs.
            try {
                SessionConnection connection = controllerInfo.connection;
                synchronized (ControllerInfo.lock) {
                    ControllerInfo.sessions.remove(connection.id);
                }
                connection.release();
            } catch (Exception ignored) {
            }
        }
        PreloadCache.remove(sessionId);
        LocalAudioResolver localAudioResolver = this.resources;
        if (localAudioResolver != null) {
            localAudioResolver.close();
        }
        PlaybackController.service = null;
        // Publishes the same reset event as stopPlayback, so listeners see that playback has
        // ended.
        PlaybackController.applyConfig(new PlaybackEvent(262143));
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        PlaybackItem component;
        // A null intent, or one whose audio_nonce does not equal the controller's sessionNonce,
        // triggers nothing.
        if (intent != null) {
            Object obj = PlaybackController.sessionNonce;
            if (Equality.areEqual(intent.getStringExtra("audio_nonce"), obj)) {
                String stringExtra = intent.getStringExtra("audio_token");
                // The pending request is removed by its token, so it plays once; a repeated token
                // finds nothing and is skipped.
                if (stringExtra != null && (component = (PlaybackItem) PlaybackController.pendingRequests.remove(stringExtra)) != null) {
                    this.restorePending = false;
                    playItem(component, null, true);
                }
                // The restore flag is checked on its own, after any pending item has been started.
                if (intent.getBooleanExtra("audio_restore", false)) {
                    restorePlayback(false);
                }
            }
        }
        // 1 is START_STICKY.
        return 1;
    }

    /**
     * Unlike the other load paths, this leaves transitioning false and resets every per-item flag
     * before a PlaybackLoader task fetches the new item.
     */
    public final void playItem(PlaybackItem item, Long targetPosition, boolean autoPlay) {
        CancellableJob job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.transitioning = false;
        this.playWhenReady = autoPlay;
        savePosition();
        int loadGeneration = ++this.generation;
        PlaybackRecoveryIdentity start = item.selection;
        StreamSource line = item.line;
        // An item without a selection wipes the restore state, so a later restorePlayback finds no
        // stored identity.
        if (start == null) {
            getPreferences().edit().clear().apply();
        }
        this.currentItem = item;
        this.currentPlaying = "";
        this.currentTitle = "";
        this.started = false;
        this.needsRewind = false;
        this.nearEnd = false;
        long resumePosition = 0L;
        // For example, a null target on a non-live line with 125000 saved and remember_playback on
        // resumes at 125000. A negative saved value or the setting off gives 0, and a live line
        // always gives 0.
        if (targetPosition != null) {
            resumePosition = targetPosition.longValue();
        } else if (!line.live) {
            boolean savePlayback = ((SharedPreferences) this.settings.getValue()).getBoolean("remember_playback", true);
            long savedPosition = ((SharedPreferences) this.positions.getValue()).getLong(item.key, 0L);
            if (!savePlayback || savedPosition < 0) {
                savedPosition = 0;
            }
            resumePosition = savedPosition;
        }
        this.initialPosition = resumePosition;
        ControllerInfo controllerInfo = this.session;
        if (controllerInfo != null) {
            // Live and non-live get different request codes, so their two PendingIntents are kept
            // separate.
            int requestCode = line.live ? 1 : 0;
            Intent launchIntent = PlaybackController.buildPlayerIntent(this, requestCode != 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, launchIntent, 201326592);
            if (Build.VERSION.SDK_INT >= 31 && pendingIntent != null) {
                ControlUtils.checkGuard(pendingIntent.isActivity());
            }
            SessionConnection connection = controllerInfo.connection;
            connection.getClass();
            PanelRunnable runnable = new PanelRunnable(connection, pendingIntent, (byte) 25);
            // postOrRun hands the runnable to the connection's handler rather than running it
            // directly here.
            StringUtils.postOrRun(connection.handler, runnable);
        }
        Player player = this.player;
        player.stop();
        Player player2 = this.player;
        player2.clearMediaItems();
        // The previous line's preload entry is dropped before the new line is registered.
        PreloadCache.remove(this.sessionId);
        this.sessionId = PreloadCache.register(line);
        MediaCacheHolder session = PreloadCache.get(this.sessionId);
        // Without a cache entry the method stops here: no state is published and no loader starts.
        if (session == null) {
            Logger2.error("音频会话已结束");
            return;
        }
        publishState();
        PlaybackLoader task = new PlaybackLoader(loadGeneration, this, session, item, null);
        this.loadJob = AppHelpers.startAsyncDefault(this.scope, null, null, task, 3);
    }

    /**
     * Sends nothing when no item is loaded.
     */
    public final void publishState() {
        PlaybackItem item = this.currentItem;
        if (item == null) {
            return;
        }
        PlaybackRecoveryIdentity episodeSelection = item.selection;
        StreamSource lineOption = item.line;
        // Loading while switching items, buffering, or before playback started without a message
        PlaybackController.applyConfig(new PlaybackEvent(item.title, item.poster, this.playWhenReady, (this.transitioning)
                || !(player.getPlaybackState() != 2
                && (this.started || !TextUtils2.isBlank(this.currentTitle))),
                (lineOption).live, player.getCurrentPosition(),
                player.getDuration() >= 0 ? player.getDuration() : 0, player.getPlaybackParameters().speed,
                this.currentTitle, item.hasPrevious && !(lineOption).live, item.hasNext && !(lineOption).live,
                episodeSelection != null && episodeSelection.detailTitle != null ? episodeSelection.detailTitle : "",
                episodeSelection != null && episodeSelection.episode != null ? episodeSelection.episode : "", item.sourceLabel,
                player.getCurrentLiveOffset() >= 0 ? player.getCurrentLiveOffset() : 0, item.key,
                episodeSelection != null && episodeSelection.mediaKey != null ? episodeSelection.mediaKey : "",
                player.isPlaying()));
    }

    /**
     * With no current item, the selection is rebuilt from the stored identity. keepPlayState false
     * always resumes playing.
     */
    public final void restorePlayback(final boolean keepPlayState) {
        PlaybackItem item = this.currentItem;
        PlaybackRecoveryIdentity selection = item != null ? item.selection : null;
        if (item == null) {
            String identity = getPreferences().getString("identity", "");
            selection = DiffCallback.parseSelection(identity == null ? "" : identity);
        }
        // Without a selection, a loaded item is replayed from its current position; otherwise a
        // fixed event is published and nothing loads.
        if (selection == null) {
            if (item != null) {
                Player player = this.player;
                playItem(item, player.getCurrentPosition(), this.playWhenReady);
                return;
            } else {
                PlaybackController.applyConfig(new PlaybackEvent(261887));
                return;
            }
        }
        // Builds a placeholder item from the stored title (defaulting to the selection's
        // detailTitle), poster, key and live flag, with previous and next disabled.
        if (this.currentItem == null) {
            String title = getPreferences().getString("title", selection.detailTitle);
            if (title == null) {
                title = "";
            }
            String poster = getPreferences().getString("poster", "");
            EmptyMap2 emptyMap = EmptyMap2.INSTANCE;
            StreamSource stub = new StreamSource("恢复中", "", "", emptyMap, null,
                    getPreferences().getBoolean("live", false), true, 30672);
            String key = getPreferences().getString("key", "");
            this.currentItem = new PlaybackItem(title, poster != null ? poster : "", stub,
                    key != null ? key : "", selection, false, false, "");
        }
        final int loadGeneration = ++this.generation;
        long resumePosition;
        // item is the value captured on entry, so the placeholder built above still takes the
        // saved-position branch.
        if (item != null) {
            Player player = this.player;
            resumePosition = player.getCurrentPosition();
        } else {
            // The stored position is used only when remember_playback is on, the stored line is
            // not live, and the value is not negative; otherwise the restore starts at 0.
            boolean savePlayback = ((SharedPreferences) this.settings.getValue()).getBoolean("remember_playback", true) && !getPreferences().getBoolean("live", false);
            String savedKey = getPreferences().getString("key", "");
            long savedPosition = ((SharedPreferences) this.positions.getValue()).getLong(savedKey == null ? "" : savedKey, 0L);
            resumePosition = 0L;
            if (savePlayback && savedPosition >= 0L) {
                resumePosition = savedPosition;
            }
        }
        final boolean shouldPlay2 = keepPlayState ? this.playWhenReady : true;
        savePosition();
        this.transitioning = true;
        Player player2 = this.player;
        player2.stop();
        this.playWhenReady = shouldPlay2;
        CancellableJob job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        this.currentTitle = "";
        publishState();
        AudioServiceLoadCoroutine task = new AudioServiceLoadCoroutine(loadGeneration, this, resumePosition, selection, null);
        this.loadJob = AppHelpers.startAsyncDefault(scope, null, null, task, 3);
    }

    public final void savePosition() {
        PlaybackItem item = this.currentItem;
        // Only a non-live item that has actually started is saved, and only when remember_playback
        // is on and PlayerConfig.disabled is false.
        if (item != null && !(item.line.live) && this.started) {
            if (((SharedPreferences) this.settings.getValue()).getBoolean("remember_playback", true)) {
                if (!PlayerConfig.disabled) {
                    Player player = this.player;
                    long currentPosition = player.getCurrentPosition();
                    SharedPreferences.Editor edit = ((SharedPreferences) this.positions.getValue()).edit();
                    String str = item.key;
                    Player player2 = this.player;
                    // With an unknown duration (0 or less) the raw position is stored. With
                    // duration 200000, a position of 198500 is at least 197000 and is stored as 0.
                    if (player2.getDuration() > 0) {
                        Player player3 = this.player;
                        // Near the end, the next start begins from the beginning
                        if (currentPosition >= player3.getDuration() - 3000) {
                            currentPosition = 0;
                        }
                    }
                    edit.putLong(str, currentPosition).apply();
                }
            }
        }
    }

    public final void seekTo(long position) {
        // Seeks are dropped while reloading, with no item, on a live line, or when the player is
        // not seekable.
        if (this.transitioning) {
            return;
        }
        PlaybackItem item = this.currentItem;
        if (item == null) {
            return;
        }
        StreamSource line = item.line;
        if (line != null && !line.live) {
            Player player = this.player;
            if (player.isSeekable()) {
                Player player2 = this.player;
                // For example, with duration 60000, seeking to 59500 sets nearEnd, while 58000
                // clears it.
                nearEnd = player2.getDuration() > 0 && position >= player2.getDuration() - 1000;
                Player player3 = this.player;
                // The target is clamped to [0, duration], and a negative duration clamps
                // everything to 0.
                player.seekTo(kotlin.ranges.RangesKt.coerceIn(position, 0L, player3.getDuration() < 0 ? 0L : player3.getDuration()));
                publishState();
            }
        }
    }

    public final void stopPlayback() {
        // Saves before currentItem is cleared, because savePosition needs the item and the
        // player's position.
        savePosition();
        CancellableJob job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }
        // Bumps the generation without starting a task, so a task launched earlier no longer holds
        // the current value.
        this.generation++;
        this.currentItem = null;
        Player player = this.player;
        player.stop();
        Player player2 = this.player;
        player2.clearMediaItems();
        PreloadCache.remove(this.sessionId);
        this.sessionId = 0;
        PlaybackController.applyConfig(new PlaybackEvent(262143));
        // After the reset event is published, the service stops itself.
        stopSelf();
    }

    public final void togglePlayPause() {
        // Pausing applies to the player at once and saves the position while it is still accurate.
        if (this.playWhenReady) {
            this.playWhenReady = false;
            Player player = this.player;
            player.setPlayWhenReady(false);
            savePosition();
            publishState();
            return;
        }
        this.playWhenReady = true;
        // During a reload only the intent is recorded and the player is left untouched.
        if (!this.transitioning) {
            if (this.needsRewind) {
                Player player2 = this.player;
                player2.seekTo(0L);
                this.needsRewind = false;
            }
            Player player3 = this.player;
            player3.setPlayWhenReady(true);
        }
        publishState();
    }

}
