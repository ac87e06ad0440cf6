package dev.belsara.app;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import unnamed.ActionRunner;
import unnamed.ActionRunner2;
import unnamed.ActionTask2;
import unnamed.AppHelpers;
import unnamed.BackPressAction;
import unnamed.BannerOverlay;
import unnamed.BaseActivity2;
import unnamed.ChannelDetails;
import unnamed.ChannelItem;
import unnamed.CommonUtils;
import unnamed.CompatHelper;
import unnamed.ConcurrentUtils;
import unnamed.ConfigStore;
import unnamed.ControlUtils;
import unnamed.CoroutineUtil;
import unnamed.DanmakuManager;
import unnamed.DebugLog;
import unnamed.DeferredRunnable;
import unnamed.DispatchLambda;
import unnamed.DispatchingFunction2;
import unnamed.Dispatchers2;
import unnamed.DownloadCoroutine2;
import unnamed.DownloadHelper;
import unnamed.DrawFrameExecutor;
import unnamed.DrawableFactory;
import unnamed.EnumMode;
import unnamed.EpisodeLoadCoroutine;
import unnamed.EpisodeSelection;
import unnamed.FetchGate;
import unnamed.GestureOverlay;
import unnamed.JobHandle;
import unnamed.IconButton;
import unnamed.KeySourceProvider;
import unnamed.LinkEntry;
import unnamed.LiveCatalogSession;
import unnamed.LoggingErrorHandler;
import unnamed.LongMatcher;
import unnamed.M3uChannelRef;
import unnamed.M3uChannelStore;
import unnamed.MainDispatcher;
import unnamed.MediaCacheHolder;
import unnamed.MediaPlayer2;
import unnamed.MpvEngine;
import unnamed.MultiLambda;
import unnamed.PickerDialog;
import unnamed.PlaybackErrorHandler;
import unnamed.PlaybackRequest;
import unnamed.PlaybackSettingsPanel;
import unnamed.PlaybackStartTask;
import unnamed.PlayerAction;
import unnamed.PlayerActivityContinuation;
import unnamed.PlayerControls;
import unnamed.PlayerDialogAction;
import unnamed.PlayerHost;
import unnamed.PlayerPrepareCoroutine;
import unnamed.PlayerPrefs;
import unnamed.PlayerTickTask;
import unnamed.PlayerUiUpdater;
import unnamed.PlaylistSelection;
import unnamed.PreloadCache;
import unnamed.ReleaseClock;
import unnamed.RestoreRefreshCoroutine;
import unnamed.ResultUtils;
import unnamed.SeekListener;
import unnamed.SeekTask;
import unnamed.SpeedFormatter;
import unnamed.StreamSource;
import unnamed.StringUtils2;
import unnamed.SubtitleView2;
import unnamed.SynchronizedLazy;
import unnamed.TaskCoroutine;
import unnamed.TaskHandle;
import unnamed.TaskScope;
import unnamed.ValuePair;
import unnamed.VideoPlayerController;
import unnamed.WarmEpisode;
import unnamed.SuspendStateMachineBase;

/**
 * The video player screen. It plays an episode queue (a ChannelItem handed over by launch), a
 * single stream, a downloaded file ("download_id") or a live channel of an M3U source
 * ("m3u_source_id" and "m3u_channel"), through the ExoPlayer-style engine or mpv as "engine"
 * says. The controls (PlayerControls), the gesture overlay, the danmaku layer and the settings
 * panel call back into the members below; the coroutines that resolve, prepare and preload
 * episodes read and write its state directly, each checking a generation or job so that a stale
 * result is dropped.
 */
public final class PlayerActivity extends BaseActivity2 implements PlayerHost {
    // Read by callers as markers only.
    public static final int Q1 = 0;
    public static final int STATIC_MARKER = 0;
    public static final int DEFAULT_FLAGS = 0;
    public static final int classFlags = 0;
    public static final int initMarker = 0;
    public static final int mode = 0;
    public static final int REQUEST_CODE = 0;
    public static final int STABILITY_FLAGS = 0;

    /** What a launch hands over in process: an episode queue, one stream to play, or a live catalogue. */
    public static ChannelItem launchQueue;
    public static StreamSource launchSource;
    public static LiveCatalogSession launchSession;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final LinkedHashSet pendingDismissals = new LinkedHashSet();
    public final ArrayList activeJobs = new ArrayList();
    /** Latches of resolving threads waiting on a route pick; released when the screen goes. */
    private final Set routeWaits = Collections.synchronizedSet(new LinkedHashSet());
    /** The request id of the newest episode load; older loads find themselves superseded. */
    public final LongMatcher playbackCounter = new LongMatcher();
    /** Uptime after which the controls may hide, moved on by every interaction. */
    public final Ref.LongRef seekDeadline = new Ref.LongRef();
    public final Runnable hideControlsRunnable = new PlayerTickTask(this, (byte) 0);
    public final Runnable tickRunnable = new PlayerTickTask(this, (byte) 1);
    public final Runnable doubleTapHideRunnable = new PlayerUiUpdater(this, (byte) 1);
    public final Runnable holdHintRunnable = new PlayerUiUpdater(this, (byte) 2);
    public final PlayerUiUpdater levelHintRunnable = new PlayerUiUpdater(this, (byte) 3);
    public final Runnable unlockHideRunnable = new PlayerUiUpdater(this, (byte) 4);
    public final SynchronizedLazy settingsProvider = new SynchronizedLazy(new PlayerAction(this, (byte) 13));
    public final SynchronizedLazy positionPrefsProvider = new SynchronizedLazy(new PlayerAction(this, (byte) 14));
    public final SynchronizedLazy sourceResolverProvider = new SynchronizedLazy(new PlayerAction(this, (byte) 15));
    public final SynchronizedLazy videoPrefsProvider = new SynchronizedLazy(new PlayerAction(this, (byte) 16));
    public final kotlinx.coroutines.CoroutineScope mainScope = CoroutineScopeKt.MainScope();
    public final JobHandle scopeJob = Dispatchers2.create();
    public final TaskScope taskScope = new TaskScope(CoroutineUtil.combine(scopeJob, MainDispatcher.dispatcher));

    public PlayerControls chrome;
    public BannerOverlay episodeSlide;
    public GestureOverlay mediaOverlay;
    public SubtitleView2 danmakuView;
    public FrameLayout videoFrame;
    public TextView nowNextView;
    public IconButton previousChannelButton;
    public IconButton nextChannelButton;
    public DrawFrameExecutor hintTimer;
    public ConfigStore volumeReceiver;
    public BackPressAction backAction;
    public DanmakuManager danmakuManager;
    public DanmakuManager playerController;
    public PlaybackSettingsPanel settingsPanel;
    public PlaybackSettingsPanel selectionHolder;
    public Dialog activeDialog;
    public Dialog dialog;
    public Dialog listDialog;
    public Dialog errorDialog;
    public Object pendingAddTarget;
    public MediaPlayer2 player;
    public String engine = "exo";
    public String aspect = "fit";
    public String orientationMode = "auto";
    public EnumMode autoOrientation;
    public boolean forcePortrait;

    public ChannelItem queue;
    public ChannelItem episodePlaylist;
    public StreamSource currentSource;
    public List routeChoices;
    public PlaylistSelection playlistSelection;
    public PlaylistSelection channelSession;
    public LiveCatalogSession playlistOrder;
    public M3uChannelRef pendingChannel;
    public PlaybackRequest savedLiveChannel;
    public EpisodeSelection savedEpisode;
    public Object pendingEpisode;
    public Object recoveryState;
    public Object pendingRequest;
    public Object pendingSeek;
    public Object pendingResolve;
    public Object pendingLoad;
    public Number seekTarget;
    public WarmEpisode pendingSnapshot;

    public String title = "";
    public String mediaKey = "";
    public String episodeKey = "";
    public String episodeLabel = "";
    public String resumeKey = "";
    public String channelId = "";
    public String pendingTitle;
    public String lastDebugState;
    public String errorMessage;
    public String lastErrorDetail;
    public String refreshErrorMessage;
    public FetchGate fetchGate;
    public FetchGate pendingError;
    public FetchGate serviceError;
    public FetchGate lastError;
    public FetchGate retryInfo;
    public Boolean restoreChrome;

    public int loadGeneration;
    public long generation;
    public long requestCounter;
    public long sessionId;
    public long cacheSetting;
    public long resumePosition;
    public long lastSave;
    public long trimDeadline;
    public long seekStartPosition;
    public long seekPreviewTarget;
    public float playbackSpeed = 1.0F;
    public float levelStart;
    public boolean levelIsBrightness;

    public boolean active;
    public boolean started;
    public boolean isStarted;
    public boolean destroyed;
    public boolean finishing;
    public boolean exiting;
    public boolean ended;
    public boolean stalled;
    public boolean closeOnBack;
    public boolean playWhenReady = true;
    public boolean playerReady;
    public boolean firstFrameShown;
    public boolean playbackFailed;
    public boolean overlayEnabled;
    public boolean controlsVisible = true;
    public boolean locked;
    public boolean autoHide;
    public boolean autoHideHint = true;
    public boolean overlayHeld;
    public boolean overlayTouched;
    public boolean touching;
    public boolean gestureDisabled;
    public boolean scrubbing;
    public boolean progressGestureActive;
    public boolean seekGestureActive;
    public boolean levelGestureActive;
    public boolean chromeBeforeSeek;
    public boolean speedBoostActive;
    public boolean speedBoostControlsVisible;
    public boolean speedOverride;
    public boolean seekPending;
    public boolean hiddenOverlay;
    public boolean switching;
    public boolean loadingActive;
    public boolean sourceResolving;
    public boolean sourceProcessing;
    public boolean isStarting;
    public boolean episodeLoading;
    public boolean resumeCleared;
    public boolean resumeTipPending;
    public boolean retryPending;
    public boolean errorSkipsResume;
    public boolean liveMode;
    public boolean isLiveSession;
    public boolean liveArchive;
    public boolean liveReconnecting;
    public boolean isResolvingLive;
    public boolean restoring;
    public boolean mediaRefreshing;
    public boolean mediaRefreshed;

    public Job episodeLoadingJob;
    public Job pendingJob;
    public Job launchJob;
    public Job restoreJob;
    public Job mediaRefreshJob;
    public Job liveResolveJob;
    public LoggingErrorHandler overlayJob;
    public LoggingErrorHandler nowNextJob;

    /** "h:mm:ss" from an hour on, "mm:ss" below; negative times count as zero. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        if (seconds >= 3600L) {
            return String.format("%d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L);
        }
        return String.format("%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * Switches the queue to episode index. defaults marks the optional arguments that the caller
     * left at their defaults: with bit 2 set the switch counts as the user's, not automatic.
     */
    public static void switchEpisode(PlayerActivity activity, int index, boolean autoTriggered, int defaults) {
        activity.startEpisode(index, (defaults & 2) == 0 && autoTriggered, false);
    }

    /** Plays queue from its current rank. */
    public static void play(Context context, ChannelItem queue, String title, String mediaKey) {
        launchQueue = queue;
        launchSource = null;
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra("title", title).putExtra("media_key", mediaKey));
    }

    /** Plays one stream. */
    public static void play(Context context, StreamSource source, String title, String mediaKey) {
        launchQueue = null;
        launchSource = source;
        context.startActivity(new Intent(context, PlayerActivity.class).putExtra("title", title).putExtra("media_key", mediaKey));
    }

    /** Plays a live channel; the player reads the channels of its source again. */
    public static void playLive(Context context, M3uChannelRef channel) {
        launchQueue = null;
        launchSource = null;
        context.startActivity(new Intent(context, PlayerActivity.class)
                .putExtra("title", channel.channel.name)
                .putExtra("m3u_source_id", channel.source.id)
                .putExtra("m3u_channel", channel.identity));
    }

    // ---- lifecycle ----

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_BelsaRa);
        super.onCreate(savedInstanceState);
        // Without a valid release clock nothing is built; onStart sees chrome still null.
        if (!ReleaseClock.INSTANCE.enforceRelease(this)) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemBars();
        Intent intent = getIntent();
        String extraTitle = intent.getStringExtra("title");
        this.title = extraTitle != null ? extraTitle : "";
        String extraKey = intent.getStringExtra("media_key");
        this.mediaKey = extraKey != null ? extraKey : "";
        SharedPreferences settings = settings();
        this.engine = settings.getString("player_engine", "exo");
        this.aspect = settings.getString("player_aspect", "fit");
        this.orientationMode = settings.getString("player_orientation", "auto");
        this.playbackSpeed = settings.getFloat("playback_speed", 1.0F);
        this.playbackSpeed = this.playbackSpeed > 0.0F ? this.playbackSpeed : 1.0F;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        this.videoFrame = new FrameLayout(this);
        root.addView(this.videoFrame, new FrameLayout.LayoutParams(-1, -1));
        this.danmakuView = new SubtitleView2(this);
        root.addView(this.danmakuView, new FrameLayout.LayoutParams(-1, -1));
        this.mediaOverlay = new GestureOverlay(this);
        root.addView(this.mediaOverlay, new FrameLayout.LayoutParams(-1, -1));
        this.episodeSlide = new BannerOverlay(this, this.videoFrame);
        FrameLayout controlsRoot = new FrameLayout(this);
        root.addView(controlsRoot, new FrameLayout.LayoutParams(-1, -1));
        this.chrome = new PlayerControls(this, controlsRoot, this.title,
                new PlayerAction(this, (byte) 8), new PlayerAction(this, (byte) 9), new PlayerAction(this, (byte) 10),
                new SeekListener(this, (byte) 0), new PlayerAction(this, (byte) 11), new PlayerAction(this, (byte) 12),
                new PlayerAction(this, (byte) 22), new PlayerAction(this, (byte) 28),
                new PlayerDialogAction(this, (byte) 1), new PlayerDialogAction(this, (byte) 2), new PlayerDialogAction(this, (byte) 5),
                Build.VERSION.SDK_INT >= 26 ? new ActionRunner2(0, this, PlayerActivity.class, "enterPip", "enterPip()V", 0, (byte) 6) : null,
                new DispatchLambda(1, this, PlayerActivity.class, "changeSpeedStep", "changeSpeedStep(I)V", 0, (byte) 8));
        this.chrome.returnLiveButton.setOnClickListener(v -> new PlayerAction(this, (byte) 19).run());
        this.chrome.seekBar.setOnSeekBarChangeListener(new ProgressListener());
        this.chrome.danmakuButton.setOnLongClickListener(new unnamed.LongClickAction(this, (byte) 1));
        this.nowNextView = AppHelpers.createDefaultTextView(this, "", 12.0F, -1, 8);
        this.nowNextView.setVisibility(View.GONE);
        this.chrome.bottomBar.addView(this.nowNextView, 0);
        setContentView(root);
        bindGestures();

        this.hintTimer = new DrawFrameExecutor(this);
        this.volumeReceiver = new ConfigStore(this);
        this.backAction = new BackPressAction(this, (byte) 1);
        DanmakuManager danmaku = new DanmakuManager(this, this.danmakuView, new PlayerAction(this, (byte) 4), new NativeCommentSource(), new PlayerAction(this, (byte) 7));
        danmaku.serviceConfig = DrawableFactory.INSTANCE.loadConfig(this);
        danmaku.refreshCallback = () -> {
            updateDanmakuButton();
            return Unit.INSTANCE;
        };
        danmaku.settings.registerOnSharedPreferenceChangeListener(danmaku.callback);
        danmaku.applyDanmakuSettings();
        this.danmakuManager = danmaku;
        this.playerController = danmaku;
        this.active = true;
        this.overlayEnabled = true;
        openIntent(intent);
        refreshControls();
        setChromeVisible(true, false);
    }

    /** Starts whatever the launch handed over. */
    private void openIntent(Intent intent) {
        ChannelItem handedQueue = launchQueue;
        StreamSource handedSource = launchSource;
        LiveCatalogSession handedSession = launchSession;
        launchQueue = null;
        launchSource = null;
        launchSession = null;
        String downloadId = intent.getStringExtra("download_id");
        String liveSource = intent.getStringExtra("m3u_source_id");
        if (liveSource != null) {
            String identity = intent.getStringExtra("m3u_channel");
            this.savedLiveChannel = new PlaybackRequest(liveSource, identity != null ? identity : "");
            restoreLiveChannel();
        } else if (handedSession != null) {
            // A live catalogue opened from the main screen (MainActivity.openLink).
            this.playlistSelection = handedSession.playback;
            this.playlistOrder = handedSession;
            // A programme picked in the guide comes as its request (Episode, archive stream).
            Object programme = handedSession.requests.get(handedSession.playback.getCurrentItem().identity);
            if (programme instanceof unnamed.Pair2) {
                this.channelSession = handedSession.playback;
                this.liveMode = true;
                this.isLiveSession = true;
                new DispatchingFunction2(this, handedSession.playback.getCurrentItem(), (byte) 4).invoke(((unnamed.Pair2) programme).first, ((unnamed.Pair2) programme).second);
            } else {
                loadCurrentChannel("正在连接频道", false);
            }
        } else if (handedSource == null && handedQueue != null && handedQueue.rank >= 0 && handedQueue.rank < handedQueue.sources.size()) {
            setQueue(handedQueue);
            startEpisode(handedQueue.rank, false, false);
        } else if (handedSource != null) {
            // The queue's current episode comes already resolved; the queue stays for the next ones.
            setQueue(handedQueue);
            launchSource(handedSource);
        } else if (downloadId != null && !StringUtils2.isBlank(downloadId)) {
            StreamSource local = DownloadHelper.buildLocalMedia(DownloadHelper.instance.getManager(this), downloadId);
            if (local == null) {
                showError("LOCAL_FILE_MISSING");
                return;
            }
            this.resumeKey = CoroutineUtil.toKey("download-v1\u0000" + downloadId);
            this.episodeKey = this.resumeKey;
            this.resumePosition = rememberedPosition(this.resumeKey);
            this.resumeTipPending = this.resumePosition > 10000L;
            applySource(local, 0L);
            startPlayback(true);
        } else {
            // A recreated screen has lost what the launch handed over in process.
            showError("MEDIA_SESSION_MISSING");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!ReleaseClock.INSTANCE.enforceRelease(this) || this.chrome == null) {
            return;
        }
        this.started = true;
        this.isStarted = true;
        this.autoHide = true;
        hideSystemBars();
        MediaPlayer2 current = this.player;
        if (current != null && this.playWhenReady && !this.finishing) {
            current.play();
        }
        this.uiHandler.removeCallbacks(this.tickRunnable);
        this.uiHandler.post(this.tickRunnable);
        scheduleHideControls();
    }

    @Override
    public final void onPause() {
        savePlaybackPosition();
        super.onPause();
    }

    @Override
    public final void onStop() {
        this.started = false;
        this.isStarted = false;
        this.autoHide = false;
        this.uiHandler.removeCallbacks(this.tickRunnable);
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        savePlaybackPosition();
        // playWhenReady stays as it was, so returning to the screen plays on.
        MediaPlayer2 current = this.player;
        if (current != null) {
            current.pause();
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        this.destroyed = true;
        this.active = false;
        this.uiHandler.removeCallbacksAndMessages(null);
        releasePlayer(true);
        if (this.sessionId != 0L) {
            PreloadCache.remove(this.sessionId);
            setSession(0L);
        }
        clearPendingState(true);
        releaseDanmakuController();
        for (Object job : new ArrayList(this.activeJobs)) {
            ((TaskHandle) job).cancel((CancellationException) null);
        }
        this.activeJobs.clear();
        synchronized (this.routeWaits) {
            for (Object wait : this.routeWaits) {
                ((CountDownLatch) wait).countDown();
            }
        }
        CoroutineScopeKt.cancel(this.mainScope, (CancellationException) null);
        this.scopeJob.cancel((CancellationException) null);
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        if (this.backAction != null && this.backAction.active) {
            this.backAction.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        this.touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        this.overlayTouched = this.touching;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The open dialogs are sized for the new screen.
        this.uiHandler.post(new PlayerUiUpdater(this, (byte) 0));
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPip, newConfig);
        this.overlayEnabled = !inPip;
        if (inPip) {
            PlaybackSettingsPanel panel = this.settingsPanel;
            if (panel != null) {
                panel.dismiss();
            }
            DanmakuManager danmaku = this.danmakuManager;
            if (danmaku != null) {
                danmaku.dismissPanel();
            }
            setChromeVisible(false, false);
        }
        updateGestureFlags();
        new DeferredRunnable(this, (byte) 1).run();
    }

    @Override
    public final void refresh() {
        updateChrome();
    }

    @Override
    public final void post(Runnable runnable) {
        this.uiHandler.post(runnable);
    }

    // ---- state read by the coroutines ----

    public final boolean isActive() {
        return this.active && !this.destroyed && !this.exiting;
    }

    public final boolean isPipActive() {
        return Build.VERSION.SDK_INT >= 24 && ConcurrentUtils.isInPipMode(this);
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isLiveStream() {
        StreamSource source = this.currentSource;
        return this.liveMode || (source != null && source.live);
    }

    public final boolean isLiveMode() {
        return this.liveMode;
    }

    public final PlaylistSelection currentChannelSession() {
        return this.liveMode ? this.playlistSelection : null;
    }

    public final ChannelItem getCurrentChannel() {
        return this.queue;
    }

    public final ChannelItem getCurrentEpisode() {
        return this.queue;
    }

    public final boolean getPodcastMode() {
        return this.queue != null && !this.liveMode;
    }

    public final boolean getPlaybackStarted() {
        return this.player != null && this.firstFrameShown;
    }

    public final long getPlaybackSession() {
        return this.sessionId;
    }

    public final long getPendingSession() {
        return this.sessionId;
    }

    public final long getLastLiveId() {
        return this.sessionId;
    }

    public final WarmEpisode getPreloadedEpisode() {
        return this.pendingSnapshot;
    }

    public final void setPreloadedEpisode(WarmEpisode episode) {
        this.pendingSnapshot = episode;
    }

    public final LoggingErrorHandler getPreloadJob() {
        return this.overlayJob;
    }

    public final void setPreloadJob(LoggingErrorHandler job) {
        this.overlayJob = job;
    }

    public final Object getPendingRestore() {
        return this.pendingEpisode;
    }

    public final void setPendingRestore(Object episode) {
        this.pendingEpisode = episode;
    }

    public final Object getPendingRecovery() {
        return this.recoveryState;
    }

    public final boolean getLoading() {
        return this.loadingActive;
    }

    public final void setLoading(boolean loading) {
        this.loadingActive = loading;
        if (!loading && this.chrome != null && this.firstFrameShown) {
            this.chrome.loadingContainer.setVisibility(View.GONE);
        }
    }

    public final String getDisplayTitle() {
        return this.title;
    }

    public final void setDisplayTitle(String displayTitle) {
        this.title = displayTitle != null ? displayTitle : "";
    }

    public final String getEpisodeName() {
        return this.episodeLabel;
    }

    public final void setEpisodeName(String name) {
        this.episodeLabel = name != null ? name : "";
    }

    public final boolean getHasResumePosition() {
        return this.resumeTipPending;
    }

    public final void setHasResumePosition(boolean hasPosition) {
        this.resumeTipPending = hasPosition;
        this.resumeCleared = false;
    }

    public final PlayerControls getBinding() {
        return this.chrome;
    }

    public final SharedPreferences prefs() {
        return (SharedPreferences) this.settingsProvider.getValue();
    }

    public final SharedPreferences settings() {
        return prefs();
    }

    public final SharedPreferences getProgressPrefs() {
        return (SharedPreferences) this.positionPrefsProvider.getValue();
    }

    public final M3uChannelStore sourceResolver() {
        return (M3uChannelStore) this.sourceResolverProvider.getValue();
    }

    /** The resume key of what plays; without an episode key, one made from the media key. */
    public final String resumeKey() {
        return StringUtils2.isBlank(this.resumeKey) ? fallbackResumeKey() : this.resumeKey;
    }

    public final String fallbackResumeKey() {
        String key = this.mediaKey;
        if (StringUtils2.isBlank(key)) {
            StreamSource source = this.currentSource;
            key = source != null ? source.url : this.title;
        }
        return CoroutineUtil.toKey("media-v1\u0000" + key);
    }

    private long rememberedPosition(String key) {
        return settings().getBoolean("remember_playback", true) ? getProgressPrefs().getLong(key, 0L) : 0L;
    }

    /** Index of the live channel that plays, or -1 outside live mode. */
    public final int getChannelIndex() {
        PlaylistSelection selection = currentChannelSession();
        return selection != null ? selection.packetIndex : -1;
    }

    /** Name of the live line that plays, or null. */
    public final String getCurrentLine() {
        PlaylistSelection selection = currentChannelSession();
        if (selection == null || selection.getCurrentItem().channel.entries.isEmpty()) {
            return null;
        }
        return selection.getSelectedTrack().name;
    }

    private void setSession(long id) {
        this.sessionId = id;
        this.cacheSetting = id;
    }

    private void setQueue(ChannelItem channel) {
        this.queue = channel;
        this.episodePlaylist = channel;
        this.channelId = channel != null ? channel.id : "";
    }

    // ---- sources and playback ----

    /** Takes source as what plays next; a positive startMs replaces the resume position. */
    public final void applySource(StreamSource source, long startMs) {
        this.currentSource = source;
        if (startMs > 0L) {
            this.resumePosition = startMs;
        }
        MediaCacheHolder holder = PreloadCache.get(this.sessionId);
        if (holder != null && holder.request != source) {
            PreloadCache.remove(this.sessionId);
            setSession(0L);
        }
    }

    /** Takes source with the media session that preloadId already prepared (0: none). */
    public final void setMedia(StreamSource source, long preloadId) {
        if (this.sessionId != 0L && this.sessionId != preloadId) {
            PreloadCache.remove(this.sessionId);
        }
        this.currentSource = source;
        setSession(preloadId);
    }

    /** Plays a stream that the launch handed over, after resolving what it still needs. */
    private void launchSource(StreamSource source) {
        long launch = ++this.generation;
        this.loadingActive = true;
        this.currentSource = source;
        ChannelItem channel = this.queue;
        if (channel != null && channel.rank >= 0 && channel.rank < channel.sources.size()) {
            // The launched episode: its name, and its own key for the position, as a load sets them.
            setEpisodeName(((LinkEntry) channel.sources.get(channel.rank)).episode);
            this.resumeKey = CoroutineUtil.hashKey("episode-v1\u0000" + channel.id + "\u0000" + this.episodeLabel.trim());
        }
        this.resumePosition = rememberedPosition(resumeKey());
        this.resumeTipPending = this.resumePosition > 10000L;
        showLoading("正在解析", null);
        Job previous = this.launchJob;
        if (previous != null) {
            previous.cancel((CancellationException) null);
        }
        this.launchJob = startJob((scope, cont) -> unnamed.PlayerLaunchContinuationKt.playerLaunchContinuation(
                (kotlinx.coroutines.CoroutineScope) scope, this, launch, source, (Continuation) cont));
    }

    /**
     * Builds the engine for the current source. A source that goes through the local media bridge
     * is prepared first off the main thread; PlayerPrepareCoroutine calls back here once it is.
     */
    public final void startPlayback(boolean play) {
        StreamSource source = this.currentSource;
        if (source == null || this.destroyed || this.exiting) {
            return;
        }
        if (this.player != null) {
            releasePlayer(false);
        }
        this.playWhenReady = play;
        this.finishing = false;
        this.ended = false;
        this.stalled = false;
        this.playbackFailed = false;
        this.firstFrameShown = false;
        this.closeOnBack = false;
        this.loadGeneration++;
        ChannelItem channel = this.queue;
        if (channel != null && !this.liveMode && channel.rank >= 0 && channel.rank < channel.sources.size()) {
            // The episode that plays: its line and name, and the key its position is kept under.
            LinkEntry entry = (LinkEntry) channel.sources.get(channel.rank);
            this.savedEpisode = new EpisodeSelection(entry.group, entry.episode);
            this.episodeKey = resumeKey();
        }
        MediaCacheHolder holder = PreloadCache.get(this.sessionId);
        if (holder == null || holder.released || holder.request != source) {
            if (this.sessionId != 0L) {
                PreloadCache.remove(this.sessionId);
            }
            setSession(PreloadCache.register(source));
            holder = PreloadCache.get(this.sessionId);
        }
        holder.listener = new DispatchingFunction2(this, holder, (byte) 3);
        this.loadingActive = true;
        if (holder.shouldProxy() && holder.player == null) {
            if (!this.isStarting) {
                this.isStarting = true;
                this.sourceProcessing = true;
                this.pendingError = null;
                final MediaCacheHolder prepared = holder;
                this.pendingJob = startJob((scope, cont) -> new PlayerPrepareCoroutine(scope, null, null, play)
                        .runPrepare(this, prepared, play, (Continuation) cont));
                // The status line tells that the bridge still works when it takes long.
                this.uiHandler.postDelayed(new PlayerUiUpdater(this, (byte) 5), 8000L);
            }
            showLoading("正在准备媒体", null);
            return;
        }
        this.sourceProcessing = false;
        try {
            StreamSource playable = holder.resolveSource(this);
            boolean live = isLiveStream();
            long start = live ? 0L : this.resumePosition;
            int load = this.loadGeneration;
            PlaybackStartTask onFirstFrame = new PlaybackStartTask(this, load, System.nanoTime());
            PlaybackErrorHandler onError = new PlaybackErrorHandler(load, this);
            ActionRunner onEnded = new ActionRunner(load, this);
            boolean hardwareDecode = settings().getBoolean("hardware_decode", true);
            MediaPlayer2 created = "mpv".equals(this.engine)
                    ? new MpvEngine(this, playable.url, playable.headers, start, play, hardwareDecode, onFirstFrame, onError, live, onEnded)
                    : new VideoPlayerController(this, playable.url, playable.headers, playable.mimeType, start, play, hardwareDecode, onFirstFrame, onError, live, onEnded, playable.cencDash);
            this.player = created;
            this.videoFrame.addView(created.getView(), 0, new FrameLayout.LayoutParams(-1, -1));
            created.setScaleMode(this.aspect);
            if (!live) {
                created.setSpeed(this.playbackSpeed);
            }
            this.playerReady = true;
            showLoading(live ? "正在连接直播" : "正在缓冲", getCurrentLine());
            updateGestureFlags();
            refreshControls();
        } catch (Exception e) {
            this.pendingError = CommonUtils.buildErrorInfo(e);
            DebugLog.logError("player.start", "", e);
            String message = e.getMessage();
            showError(message != null && message.startsWith("MEDIA_") ? message : "MEDIA_PREPARE_FAILED");
        }
    }

    /**
     * Releases the engine. With saveProgress the position goes to the stored resume point;
     * otherwise it is kept for the next start of the same media.
     */
    public final void releasePlayer(boolean saveProgress) {
        MediaPlayer2 current = this.player;
        if (current == null) {
            return;
        }
        if (!isLiveStream()) {
            if (saveProgress) {
                savePlaybackPosition();
            } else if (current.getPosition() > 0L) {
                this.resumePosition = current.getPosition();
            }
        }
        this.player = null;
        this.playerReady = false;
        this.videoFrame.removeView(current.getView());
        current.release();
    }

    /** Plays the same media again from where it stopped. */
    public final void retryPlayback() {
        dismissQuietly(this.errorDialog);
        this.errorDialog = null;
        if (this.savedLiveChannel != null && this.playlistSelection == null) {
            restoreLiveChannel();
        } else if (this.liveMode) {
            loadCurrentChannel("正在重新连接", false);
        } else if (this.pendingEpisode != null || this.currentSource == null) {
            ChannelItem channel = this.queue;
            if (channel != null) {
                startEpisode(channel.rank, false, false);
            } else {
                showError("MEDIA_SESSION_MISSING");
            }
        } else {
            this.recoveryState = null;
            startPlayback(true);
        }
    }

    public final void reload() {
        retryPlayback();
    }

    /**
     * The media session reported that its source went stale (code is the HTTP status or 0): the
     * source is resolved again and playback continues where it was.
     */
    public final void reloadSource(String reason, int code) {
        if (this.destroyed || this.exiting || this.mediaRefreshing) {
            return;
        }
        MediaCacheHolder holder = PreloadCache.get(this.sessionId);
        if (holder == null) {
            showError(reason);
            return;
        }
        DebugLog.writeLine("player.reresolve", reason + " " + code);
        // The failed engine goes; its position stays for the refreshed source.
        releasePlayer(false);
        this.mediaRefreshing = true;
        this.mediaRefreshed = false;
        this.recoveryState = holder;
        showLoading("正在刷新播放地址", null);
        PlaylistSelection selection = currentChannelSession();
        EpisodeSelection episode = this.savedEpisode;
        this.mediaRefreshJob = startJob((scope, cont) -> new RestoreRefreshCoroutine(null, null, null)
                .refreshMedia(this, holder, selection, episode, (Continuation) cont));
        this.mediaRefreshJob.invokeOnCompletion(cause -> {
            // A refresh whose result was dropped as stale leaves nothing playing.
            boolean unanswered = cause == null && !this.mediaRefreshed && this.recoveryState == holder && this.player == null;
            this.recoveryState = null;
            if (unanswered && !this.playbackFailed) {
                showError(reason);
            }
            return Unit.INSTANCE;
        });
    }

    /** 401, 403 and 410 mean the address expired: it is resolved again once, then it fails. */
    public final void handlePlaybackError(String code, Integer status) {
        if (!this.mediaRefreshed && !this.mediaRefreshing) {
            reloadSource(code, status != null ? status : 0);
        } else {
            showError(code);
        }
    }

    /** The source of queue's episode index, resolved on the calling (background) thread. */
    public final StreamSource resolveEpisode(ChannelItem channel, int index, boolean autoTriggered, boolean skipResume) {
        // An automatic switch accepts only the line chosen before; a manual one may ask.
        Function2 chooser = autoTriggered ? null : (Function2) (routes, cont) -> chooseRoute((List) routes);
        try {
            Object resolved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (Function2) (scope, cont) -> channel.resolveSource(index, chooser, (Continuation) cont));
            return resolved instanceof StreamSource ? (StreamSource) resolved : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CancellationException("EPISODE_RESOLVE_INTERRUPTED");
        }
    }

    /** The suspending form of resolveEpisode; PlayerActivityContinuation re-enters it. */
    public final Object openChannel(ChannelItem channel, int index, boolean autoTriggered, boolean skipResume, SuspendStateMachineBase completion) {
        PlayerActivityContinuation state;
        if (completion instanceof PlayerActivityContinuation && (((PlayerActivityContinuation) completion).stateBits & Integer.MIN_VALUE) != 0) {
            state = (PlayerActivityContinuation) completion;
            state.stateBits -= Integer.MIN_VALUE;
        } else {
            state = new PlayerActivityContinuation(this, completion);
        }
        if (state.label == 0) {
            state.playerState = channel;
            state.label = 1;
            return BuildersKt.withContext(Dispatchers.getIO(),
                    (Function2) (scope, cont) -> resolveEpisode(channel, index, autoTriggered, skipResume), state);
        }
        ResultUtils.throwOnFailure(state.result);
        return state.result;
    }

    /** Asks for one of routes on the main thread while the resolving thread waits. */
    private Object chooseRoute(List routes) {
        if (routes.isEmpty()) {
            return null;
        }
        AtomicReference picked = new AtomicReference();
        CountDownLatch done = new CountDownLatch(1);
        this.routeWaits.add(done);
        this.uiHandler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                done.countDown();
                return;
            }
            PickerDialog picker = new PickerDialog(this, "选择播放线路", "上次的线路已变化，请选择本集的播放线路", 8);
            picker.onDismiss = () -> {
                done.countDown();
                return Unit.INSTANCE;
            };
            for (Object route : routes) {
                String name = route instanceof StreamSource ? ((StreamSource) route).name : String.valueOf(route);
                picker.optionsLayout.addView(AppHelpers.createSmallButton(this, StringUtils2.isBlank(name) ? "播放线路" : name, false, () -> {
                    picked.set(route);
                    picker.dismiss();
                    return Unit.INSTANCE;
                }));
            }
            picker.show();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.routeWaits.remove(done);
        return picked.get();
    }

    /**
     * The source of a saved episode (the current one when null), resolved again on the calling
     * background thread, with the live session that it belongs to.
     */
    public final kotlin.Pair<PlaylistSelection, StreamSource> loadEpisodeSource(EpisodeSelection pending) {
        ChannelItem channel = this.queue;
        if (channel == null) {
            PlaylistSelection selection = currentChannelSession();
            return selection != null && this.currentSource != null ? new kotlin.Pair<>(selection, this.currentSource) : null;
        }
        int index = channel.rank;
        if (pending != null) {
            for (int i = 0; i < channel.sources.size(); i++) {
                LinkEntry entry = (LinkEntry) channel.sources.get(i);
                if (entry.group.equals(pending.group) && entry.episode.equals(pending.episode)) {
                    index = i;
                    break;
                }
            }
        }
        StreamSource source = resolveEpisode(channel, index, true, false);
        return source != null ? new kotlin.Pair<>(null, source) : null;
    }

    /** Shows an episode's title and keeps its routes for the route panel. */
    public final void bindEpisode(String episodeTitle, List routes) {
        setDisplayTitle(episodeTitle);
        this.routeChoices = routes;
        refreshControls();
    }

    // ---- episodes ----

    /** Loads episode index of the queue; slide keeps the old picture until the new one plays. */
    public final void startEpisode(int index, boolean autoTriggered, boolean slide) {
        ChannelItem channel = this.queue;
        if (channel == null || this.exiting) {
            return;
        }
        if (index < 0 || index >= channel.sources.size()) {
            Toast.makeText(this, index < 0 ? "已经是第一集" : "已经是最后一集", Toast.LENGTH_SHORT).show();
            return;
        }
        this.switching = true;
        long request = ++this.requestCounter;
        this.playbackCounter.expectedValue = request;
        Job previous = this.episodeLoadingJob;
        String origin = slide ? "swipe" : autoTriggered ? "auto_next" : "manual";
        EpisodeLoadCoroutine loader = new EpisodeLoadCoroutine(previous, this, request, channel, index, origin, slide, false, autoTriggered);
        this.episodeLoading = true;
        this.pendingRequest = loader;
        this.sourceResolving = true;
        showLoading("正在加载第 " + (index + 1) + " 集", null);
        this.episodeLoadingJob = startJob((scope, cont) -> loader.loadEpisode((kotlinx.coroutines.CoroutineScope) scope, (Continuation) cont));
        this.episodeLoadingJob.invokeOnCompletion(cause -> {
            if (this.playbackCounter.matches(request, true)) {
                this.switching = false;
                this.sourceResolving = false;
            }
            return Unit.INSTANCE;
        });
    }

    /** Before an episode changes: the old one's position is kept and its engine let go. */
    public final void prepareForEpisode(boolean slide) {
        this.mediaRefreshed = false;
        releasePlayer(true);
        this.pendingSeek = null;
        this.seekTarget = null;
        this.seekPending = false;
        this.resumeCleared = false;
        this.resumeTipPending = false;
        DanmakuManager danmaku = this.danmakuManager;
        if (danmaku != null) {
            danmaku.reset();
        }
        if (!slide) {
            showLoading("正在加载", null);
        }
    }

    /** A slide that failed: the episode that was playing goes on. */
    public final void resumeCurrent(boolean play, boolean showControls) {
        MediaPlayer2 current = this.player;
        this.playWhenReady = play;
        if (current != null && play) {
            current.play();
        }
        Boolean restore = this.restoreChrome;
        setChromeVisible(showControls || (restore != null && restore), true);
        this.switching = false;
    }

    /** Drops the warmed next episode (dropSnapshot) and stops any warm-up still running. */
    public final void clearPendingState(boolean dropSnapshot) {
        LoggingErrorHandler job = this.overlayJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        this.overlayJob = null;
        this.hiddenOverlay = false;
        WarmEpisode snapshot = this.pendingSnapshot;
        if (dropSnapshot && snapshot != null) {
            this.pendingSnapshot = null;
            PreloadCache.remove(snapshot.token);
        }
    }

    /** Clears what belonged to the episode that is being left. */
    public final void resetPendingState() {
        clearPendingState(true);
        this.pendingSeek = null;
        this.seekTarget = null;
        this.seekPending = false;
        this.trimDeadline = 0L;
    }

    /** Lists the episodes; swipes wait while the list is open. */
    public final void showEpisodeList() {
        new PlayerDialogAction(this, (byte) 1).run();
        // Cleared by the list's dismiss action (PlayerAction kind 21).
        this.listDialog = this.activeDialog;
        this.pendingLoad = this.activeDialog;
    }

    // ---- live channels ----

    /** Reads the channels of the saved live source again and plays the saved channel. */
    private void restoreLiveChannel() {
        PlaybackRequest request = this.savedLiveChannel;
        if (request == null) {
            return;
        }
        this.liveMode = true;
        this.isLiveSession = true;
        this.restoring = true;
        showLoading("正在读取频道", null);
        Job previous = this.restoreJob;
        if (previous != null) {
            previous.cancel((CancellationException) null);
        }
        this.restoreJob = startJob((Function2) new TaskCoroutine((byte) 6, null, null, this, request));
    }

    /** Plays the channel and line that the live selection points at. */
    public final void loadCurrentChannel(String message, boolean backToLive) {
        PlaylistSelection selection = this.playlistSelection;
        if (selection == null) {
            showError("MEDIA_SESSION_MISSING");
            return;
        }
        this.channelSession = selection;
        this.mediaRefreshed = false;
        this.liveMode = true;
        this.isLiveSession = true;
        this.liveArchive = false;
        if (backToLive) {
            this.liveReconnecting = false;
        }
        M3uChannelRef channel = selection.getCurrentItem();
        ChannelDetails details = channel.channel;
        if (details.entries.isEmpty()) {
            Object request = this.playlistOrder != null ? this.playlistOrder.requests.get(channel.identity) : null;
            if (request instanceof unnamed.ItemRequest) {
                // A module's channel: its lines come when its entry is resolved, then it plays.
                this.isResolvingLive = true;
                showLoading(message, null);
                this.liveResolveJob = startJob((scope, cont) -> unnamed.LiveResolveCoroutineKt.resolveModuleChannel(
                        this, selection, channel, (unnamed.ItemRequest) request, message, (Continuation) cont));
                return;
            }
            showLiveError("LIVE_NO_LINES");
            return;
        }
        unnamed.Channel line = selection.getSelectedTrack();
        this.title = details.name;
        this.mediaKey = "live:" + channel.buildKey();
        this.resumeKey = "";
        this.episodeLabel = line.name;
        StreamSource source = new StreamSource(details.name, line.url, line.name, line.headers, "", true, false, 16 | 2048);
        applySource(source, 0L);
        if (this.chrome != null) {
            this.chrome.returnLiveButton.setVisibility(View.GONE);
        }
        startNowNext(channel);
        refreshControls();
        showLoading(message, line.name);
        startPlayback(true);
    }

    /** Plays line index of the live channel. */
    public final void switchLiveLine(int index) {
        PlaylistSelection selection = currentChannelSession();
        if (selection == null || index < 0 || index >= selection.getCurrentItem().channel.entries.size()) {
            return;
        }
        selection.selectTrack(index);
        loadCurrentChannel("正在切换线路", false);
    }

    /** Plays channel index of the live selection with its saved line. */
    public final void switchChannel(int index, Object order) {
        PlaylistSelection selection = this.playlistSelection;
        if (selection == null || index < 0 || index >= selection.items.size()) {
            return;
        }
        M3uChannelRef channel = (M3uChannelRef) selection.items.get(index);
        selection.setCurrentItem(index, sourceResolver().getSavedLine(channel), order instanceof List ? (List) order : null);
        loadCurrentChannel("正在切换频道", false);
    }

    public final void playAt(int index, Object order) {
        switchChannel(index, order);
    }

    /**
     * A failing live line: the next line not tried yet plays; with none left the error shows.
     * Lines tried stay marked until one has played for a while (see PlayerTickTask).
     */
    public final void handleLiveError(String code) {
        PlaylistSelection selection = currentChannelSession();
        if (selection == null || this.exiting) {
            showError(code);
            return;
        }
        List lines = selection.getCurrentItem().channel.entries;
        int next = -1;
        for (int step = 1; step < lines.size(); step++) {
            int candidate = (selection.selectedTrack + step) % lines.size();
            if (!selection.selectedIndices.contains(candidate)) {
                next = candidate;
                break;
            }
        }
        if (next < 0) {
            showLiveError(code);
            return;
        }
        DebugLog.writeLine("player.live_failover", code + " line=" + next);
        selection.selectedTrack = next;
        selection.selectedIndices.add(next);
        selection.loading = true;
        selection.positionMs = null;
        selection.durationMs = null;
        this.liveReconnecting = true;
        loadCurrentChannel("线路异常，正在切换", false);
    }

    /** Plays a programme of the live channel's archive. */
    public final void loadEpisode(String episodeTitle, StreamSource stream, String message, boolean archive) {
        this.liveArchive = archive;
        this.title = episodeTitle;
        applySource(stream, 0L);
        this.resumePosition = 0L;
        if (this.chrome != null) {
            this.chrome.returnLiveButton.setVisibility(archive ? View.VISIBLE : View.GONE);
        }
        refreshControls();
        showLoading(message, null);
        startPlayback(true);
    }

    /** The channels of the live selection's group, to jump to one. */
    public final void showChannelPicker(M3uChannelRef current) {
        PlaylistSelection selection = this.playlistSelection;
        if (selection == null) {
            return;
        }
        PickerDialog picker = new PickerDialog(this, "选择频道", current.channel.group, 8);
        for (Object position : selection.order) {
            M3uChannelRef channel = (M3uChannelRef) selection.items.get(((Number) position).intValue());
            picker.optionsLayout.addView(AppHelpers.createSmallButton(this, channel.channel.name, channel.equals(current), () -> {
                picker.dismiss();
                return new ActionTask2(this, channel, (byte) 12).run();
            }));
        }
        picker.show();
        this.dialog = picker.dialog;
    }

    /** The channel's programme guide: replays, reminders and back to live. */
    public final void showProgramGuide(M3uChannelRef channel) {
        ControlUtils.buildProgramGuidePage(this, this.taskScope, channel, new PlayerAction(this, (byte) 19)::run,
                new DispatchingFunction2(this, channel, (byte) 4), new MultiLambda(this, channel, (byte) 24));
    }

    /** Keeps the now/next line of the channel's guide up to date. */
    private void startNowNext(M3uChannelRef channel) {
        LoggingErrorHandler previous = this.nowNextJob;
        if (previous != null) {
            previous.cancel((CancellationException) null);
            this.activeJobs.remove(previous);
        }
        this.nowNextView.setText("");
        this.nowNextJob = AppHelpers.startAsyncDefault(this.taskScope, null, null, new DownloadCoroutine2(this, channel, this.nowNextView, null, (byte) 17), 3);
        this.activeJobs.add(this.nowNextJob);
    }

    // ---- errors and loading ----

    public final void showLoading(String message, String detail) {
        this.loadingActive = true;
        PlayerControls controls = this.chrome;
        if (controls == null) {
            return;
        }
        controls.loadingLabel.setText(detail != null && !StringUtils2.isBlank(detail) ? message + " · " + detail : message);
        controls.loadingLabel.setVisibility(View.VISIBLE);
        // Shown with the next frame, so a load that is ready at once does not flash it.
        this.hintTimer.execute(() -> {
            if (!this.firstFrameShown || this.episodeLoading) {
                controls.loadingContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Stops playback and offers retry, another route, the details and leaving. */
    public final void showError(String code) {
        if (this.destroyed || this.exiting) {
            return;
        }
        FetchGate gate = this.pendingError != null ? this.pendingError
                : this.serviceError != null ? this.serviceError
                : this.lastError != null ? this.lastError : this.retryInfo;
        this.fetchGate = gate;
        this.playbackFailed = true;
        this.finishing = true;
        this.loadingActive = false;
        this.closeOnBack = true;
        this.episodeLoading = false;
        this.isStarting = false;
        MediaPlayer2 current = this.player;
        if (current != null) {
            current.pause();
        }
        String text = this.errorMessage != null ? this.errorMessage : describeError(code);
        // Each failure brings its own text and details; these are not reused by the next one.
        this.errorMessage = null;
        this.pendingError = null;
        this.serviceError = null;
        DebugLog.writeLine("player.error", code);
        if (this.chrome != null) {
            this.chrome.loadingContainer.setVisibility(View.GONE);
            this.chrome.playPauseButton.setState("play", "重试");
        }
        dismissQuietly(this.errorDialog);
        PickerDialog picker = new PickerDialog(this, text, code, 8);
        picker.optionsLayout.addView(AppHelpers.createSmallButton(this, "重试", true, new ActionTask2(code, this, (byte) 9)));
        if (this.queue != null || currentChannelSession() != null || this.routeChoices != null) {
            picker.optionsLayout.addView(AppHelpers.createSmallButton(this, "更换线路", false, () -> {
                picker.dismiss();
                showPanel("choose_route");
                return Unit.INSTANCE;
            }));
        }
        if (gate != null) {
            picker.optionsLayout.addView(AppHelpers.createSmallButton(this, "查看详情", false, new ActionTask2(this, gate, (byte) 10)));
        }
        picker.optionsLayout.addView(AppHelpers.createSmallButton(this, "退出播放", false, () -> {
            picker.dismiss();
            finishPlayback();
            return Unit.INSTANCE;
        }));
        picker.show();
        // Not the controls' dialog: hiding the controls leaves the error open.
        this.errorDialog = picker.dialog;
        setChromeVisible(true, false);
    }

    public final void showLiveError(String code) {
        this.liveReconnecting = false;
        showError(code);
    }

    public final void showPlaylistError(String code) {
        showLiveError(code);
    }

    private String describeError(String code) {
        if (code.startsWith("MEDIA_HTTP_")) {
            return code.endsWith("401") || code.endsWith("403") || code.endsWith("410") ? "播放地址已失效"
                    : code.endsWith("404") ? "播放地址不存在" : "服务器拒绝了播放请求（" + code.substring(11) + "）";
        }
        switch (code) {
            case "LIVE_STREAM_ENDED": return "直播流已中断";
            case "LIVE_BUFFER_TIMEOUT": return "直播缓冲超时";
            case "LIVE_FIRST_FRAME_TIMEOUT": return "直播连接超时";
            case "LIVE_NO_LINES": return "这个频道没有可用线路";
            case "LIVE_RESOLVE_TIMEOUT":
            case "LIVE_RESOLVE_FAILED": return "直播线路解析失败";
            case "LIVE_RESTORE_FAILED": return "频道读取失败";
            case "MEDIA_SESSION_MISSING": return "播放会话已失效";
            case "MEDIA_SOURCE_CHANGED": return "播放线路已变化";
            case "LOCAL_FILE_MISSING": return "本地文件不可用";
            case "EPISODE_RESOLVE_FAILED": return "本集解析失败";
            case "EPISODE_RESTORE_FAILED": return "剧集恢复失败";
            case "MEDIA_REFRESH_FAILED": return "播放地址刷新失败";
            default: return "播放失败";
        }
    }

    /** Closes an info dialog and plays on. */
    public final void resumeAfterDialog() {
        this.closeOnBack = false;
        MediaPlayer2 current = this.player;
        if (current != null && this.playWhenReady) {
            current.play();
        }
        scheduleHideControls();
    }

    /** "choose_route" lists the other lines; other names open that section of the settings. */
    public final void showPanel(String name) {
        if (!"choose_route".equals(name)) {
            showSettingsPanel(name);
            return;
        }
        dismissQuietly(this.errorDialog);
        PickerDialog picker = new PickerDialog(this, "更换线路", this.title, 8);
        PlaylistSelection selection = currentChannelSession();
        ChannelItem channel = this.queue;
        if (selection != null) {
            List lines = selection.getCurrentItem().channel.entries;
            // A pick plays that line only while the channel shown here is still the one playing.
            unnamed.ActionDispatcher pick = new unnamed.ActionDispatcher(this, selection, selection.getCurrentItem(), (byte) 17);
            for (int i = 0; i < lines.size(); i++) {
                final int index = i;
                picker.optionsLayout.addView(AppHelpers.createSmallButton(this, ((unnamed.Channel) lines.get(i)).name, i == selection.selectedTrack, () -> {
                    picker.dismiss();
                    pick.invoke(index);
                    return Unit.INSTANCE;
                }));
            }
        } else if (channel != null) {
            // The same episode in each other line (group) of the queue.
            LinkEntry current = (LinkEntry) channel.sources.get(channel.rank);
            for (int i = 0; i < channel.sources.size(); i++) {
                LinkEntry entry = (LinkEntry) channel.sources.get(i);
                if (!entry.episode.equals(current.episode)) {
                    continue;
                }
                final int index = i;
                picker.optionsLayout.addView(AppHelpers.createSmallButton(this, entry.group, i == channel.rank, () -> {
                    picker.dismiss();
                    startEpisode(index, false, false);
                    return Unit.INSTANCE;
                }));
            }
        } else if (this.routeChoices != null) {
            for (Object route : this.routeChoices) {
                if (!(route instanceof StreamSource)) {
                    continue;
                }
                StreamSource source = (StreamSource) route;
                picker.optionsLayout.addView(AppHelpers.createSmallButton(this, source.name, source == this.currentSource, () -> {
                    picker.dismiss();
                    applySource(source, 0L);
                    startPlayback(true);
                    return Unit.INSTANCE;
                }));
            }
        }
        picker.show();
    }

    // ---- controls ----

    /** Shows or hides the controls; hidden controls also hide the system bars. */
    public final void setChromeVisible(boolean visible, boolean animate) {
        this.controlsVisible = visible;
        PlayerControls controls = this.chrome;
        if (controls == null) {
            return;
        }
        boolean shown = visible && !this.locked && this.overlayEnabled;
        for (View view : new View[]{controls.topOverlay, controls.centerControls, controls.bottomBar, controls.lockButton, controls.speedControl}) {
            if (view == controls.speedControl && (controls.isLive || !controls.speedControlEnabled)) {
                view.setVisibility(View.GONE);
                continue;
            }
            view.animate().cancel();
            if (shown) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    view.setAlpha(0.0F);
                    view.animate().alpha(1.0F).setDuration(150L).start();
                } else {
                    view.setAlpha(1.0F);
                }
            } else if (animate && view.getVisibility() == View.VISIBLE) {
                view.animate().alpha(0.0F).setDuration(150L).withEndAction(() -> view.setVisibility(View.GONE)).start();
            } else {
                view.setVisibility(View.GONE);
            }
        }
        if (shown) {
            scheduleHideControls();
        } else {
            this.uiHandler.removeCallbacks(this.hideControlsRunnable);
            hideSystemBars();
        }
    }

    /** Sets the controls' visibility and gives back what it was. */
    public final Boolean setChromeVisible(boolean visible) {
        boolean before = this.controlsVisible;
        setChromeVisible(visible, true);
        return before;
    }

    public final void showControls(boolean visible, boolean autoHide) {
        setChromeVisible(visible, true);
        if (!autoHide) {
            this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        }
    }

    /** The controls hide five seconds after the last interaction. */
    public final void scheduleHideControls() {
        if (!this.controlsVisible || this.locked) {
            return;
        }
        this.seekDeadline.element = SystemClock.uptimeMillis() + 5000L;
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        this.uiHandler.postDelayed(this.hideControlsRunnable, 500L);
    }

    /** Title, navigation, live state, speed and danmaku state of the controls. */
    public final void refreshControls() {
        PlayerControls controls = this.chrome;
        if (controls == null) {
            return;
        }
        if (!StringUtils2.isBlank(this.title) && !this.title.equals(controls.rawTitle)) {
            controls.rawTitle = this.title;
            controls.updateTitle();
        }
        ChannelItem channel = this.queue;
        boolean episodes = channel != null && !this.liveMode && channel.sources.size() > 1;
        controls.setNavigationState(episodes, episodes && channel.rank > 0, episodes && channel.rank < channel.sources.size() - 1);
        updateChannelButtons();
        updateSpeedLabel();
        updateDanmakuButton();
        updateChrome();
    }

    /** Time, progress, play state and live state; the tick runs it twice a second. */
    public final void updateChrome() {
        PlayerControls controls = this.chrome;
        if (controls == null) {
            return;
        }
        this.speedOverride = this.speedBoostActive;
        this.gestureDisabled = this.levelGestureActive;
        MediaPlayer2 current = this.player;
        boolean live = isLiveStream();
        if (live) {
            controls.setLive(true, this.playWhenReady, !this.playWhenReady, current != null && current.isSeekable() && this.liveArchive);
        } else {
            controls.setLive(false, true, false, true);
        }
        if (current == null) {
            return;
        }
        this.stalled = current.isBuffering() && this.firstFrameShown;
        boolean playing = current.isPlaying() || (this.playWhenReady && current.isBuffering());
        controls.playPauseButton.setState(playing ? "pause" : "play", playing ? "暂停" : "播放");
        long duration = current.getDuration();
        if (!this.progressGestureActive) {
            long position = current.getPosition();
            controls.currentTime.setText(formatTime(position));
            controls.totalTime.setText(duration > 0L ? formatTime(duration) : "--:--");
            controls.seekBar.setEnabled(duration > 0L && current.isSeekable());
            controls.seekBar.setProgress(duration > 0L ? (int) (position * 1000L / duration) : 0);
            controls.seekBar.setSecondaryProgress(duration > 0L ? (int) (current.getBufferedPosition() * 1000L / duration) : 0);
        }
        if (this.firstFrameShown) {
            controls.loadingContainer.setVisibility(current.isBuffering() && !this.episodeLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Writes the player's state to the debug log when it changed: engine, load, what plays and
     * how. The position is left out, so a running playback writes nothing.
     */
    public final void writeDebugState() {
        MediaPlayer2 current = this.player;
        String state = current == null ? (this.playbackFailed ? "failed" : "idle")
                : current.isEnded() ? "ended" : current.isBuffering() ? "buffering" : current.isPlaying() ? "playing" : "paused";
        String line = getCurrentLine();
        String summary = "engine=" + this.engine + " load=" + this.loadGeneration + " live=" + isLiveStream()
                + " state=" + state + " speed=" + this.playbackSpeed + (line != null ? " line=" + line : "")
                + " episode=" + this.episodeLabel;
        if (!summary.equals(this.lastDebugState)) {
            this.lastDebugState = summary;
            DebugLog.writeLine("player.state", summary);
        }
    }

    /** Previous and next channel, enabled while the group has one that way. */
    public final void updateChannelButtons() {
        PlayerControls controls = this.chrome;
        PlaylistSelection selection = currentChannelSession();
        if (controls == null || selection == null) {
            return;
        }
        if (this.previousChannelButton == null) {
            this.previousChannelButton = new IconButton(this, "previous", "上一个频道", 20, false, new SeekTask(selection, this, (byte) 0));
            this.nextChannelButton = new IconButton(this, "next", "下一个频道", 20, false, new SeekTask(selection, this, (byte) 1));
            int size = AppHelpers.dpToPx(this, 48);
            controls.extraButtons.addView(this.previousChannelButton, new LinearLayout.LayoutParams(size, size));
            controls.extraButtons.addView(this.nextChannelButton, new LinearLayout.LayoutParams(size, size));
            controls.extraButtons.addView(new IconButton(this, "episodes", "选择频道", 20, false, () -> {
                showChannelPicker(selection.getCurrentItem());
                return Unit.INSTANCE;
            }), new LinearLayout.LayoutParams(size, size));
            controls.extraButtons.addView(new IconButton(this, "history", "节目单", 20, false, () -> {
                showProgramGuide(selection.getCurrentItem());
                return Unit.INSTANCE;
            }), new LinearLayout.LayoutParams(size, size));
        }
        boolean hasPrevious = selection.getRelativeIndex(-1) != null;
        boolean hasNext = selection.getRelativeIndex(1) != null;
        this.previousChannelButton.setEnabled(hasPrevious);
        this.previousChannelButton.setAlpha(hasPrevious ? 1.0F : 0.65F);
        this.nextChannelButton.setEnabled(hasNext);
        this.nextChannelButton.setAlpha(hasNext ? 1.0F : 0.65F);
    }

    public final void updateSpeedLabel() {
        PlayerControls controls = this.chrome;
        if (controls != null) {
            controls.speedText.setText(SpeedFormatter.format(this.playbackSpeed));
        }
    }

    /** The chosen speed reaches the player, the danmaku and an open settings panel. */
    public final void applySpeed() {
        MediaPlayer2 current = this.player;
        if (current != null && !this.speedBoostActive && !isLiveStream()) {
            current.setSpeed(this.playbackSpeed);
        }
        SubtitleView2 view = this.danmakuView;
        if (view != null) {
            view.speed = this.playbackSpeed;
        }
        PlaybackSettingsPanel panel = this.settingsPanel;
        if (panel != null) {
            panel.currentSpeed = this.playbackSpeed;
        }
    }

    public final void updateDanmakuButton() {
        PlayerControls controls = this.chrome;
        DanmakuManager danmaku = this.danmakuManager;
        if (controls != null && danmaku != null) {
            boolean enabled = danmaku.isDanmakuEnabled();
            controls.danmakuButton.setAlpha(enabled ? 1.0F : 0.5F);
            controls.danmakuButton.setContentDescription(enabled ? "弹幕已开启" : "弹幕已关闭");
        }
    }

    public final void toggleDanmaku() {
        DanmakuManager danmaku = this.danmakuManager;
        if (danmaku == null) {
            return;
        }
        boolean enabled = !danmaku.isDanmakuEnabled();
        danmaku.settings.edit().putBoolean("danmaku_enabled", enabled).apply();
        Toast.makeText(this, enabled ? "弹幕已开启" : "弹幕已关闭", Toast.LENGTH_SHORT).show();
        updateDanmakuButton();
    }

    /** Lets go of the danmaku: its jobs, its panel and its settings listener. */
    public final void releaseDanmakuController() {
        DanmakuManager danmaku = this.danmakuManager;
        if (danmaku == null) {
            return;
        }
        danmaku.settings.unregisterOnSharedPreferenceChangeListener(danmaku.callback);
        danmaku.dismissPanel();
        danmaku.reset();
        danmaku.refreshCallback = null;
    }

    public final void togglePlayPause() {
        MediaPlayer2 current = this.player;
        if (this.playbackFailed || current == null) {
            retryPlayback();
            return;
        }
        if (current.isEnded()) {
            current.replay();
            this.ended = false;
            this.playWhenReady = true;
        } else if (this.playWhenReady) {
            current.pause();
            this.playWhenReady = false;
            savePlaybackPosition();
        } else {
            current.play();
            this.playWhenReady = true;
        }
        updateChrome();
        scheduleHideControls();
    }

    /** Locking hides the controls and turns gestures off; only the unlock button stays. */
    public final void toggleLock() {
        this.locked = !this.locked;
        PlayerControls controls = this.chrome;
        if (this.locked) {
            setChromeVisible(false, true);
            showLockButton();
        } else {
            if (controls != null) {
                controls.unlockButton.setVisibility(View.GONE);
            }
            setChromeVisible(true, true);
        }
        updateGestureFlags();
    }

    /** While locked, a tap shows the unlock button for three seconds. */
    public final void showLockButton() {
        PlayerControls controls = this.chrome;
        if (controls == null) {
            return;
        }
        controls.unlockButton.setVisibility(View.VISIBLE);
        this.uiHandler.removeCallbacks(this.unlockHideRunnable);
        this.uiHandler.postDelayed(this.unlockHideRunnable, 3000L);
    }

    /** One speed step up (direction > 0) or down, as DispatchLambda's speed buttons ask. */
    public final void changeSpeedStep(int direction) {
        new DispatchLambda(1, this, PlayerActivity.class, "changeSpeedStep", "changeSpeedStep(I)V", 0, (byte) 8).invoke(direction);
    }

    public final void showSettingsPanel(String section) {
        PlaybackSettingsPanel previous = this.settingsPanel;
        if (previous != null) {
            previous.dismiss();
        }
        SharedPreferences settings = settings();
        PlaybackSettingsPanel panel = new PlaybackSettingsPanel(this, this.engine, this.playbackSpeed, this.aspect,
                settings.getBoolean("swipe_seek", true), settings.getBoolean("vertical_levels", true), section,
                new SeekListener(this, (byte) 1), new SeekListener(this, (byte) 2), new SeekListener(this, (byte) 3),
                new SeekListener(this, (byte) 8), new SeekListener(this, (byte) 6), new PlayerAction(this, (byte) 29),
                this.orientationMode, new SeekListener(this, (byte) 5), settings.getBoolean("hardware_decode", true),
                settings.getBoolean("hold_speed", true), new SeekListener(this, (byte) 4), new SeekListener(this, (byte) 7),
                isLiveStream(), new PlayerDialogAction(this, (byte) 1), new PlayerAction(this, (byte) 23),
                new PlayerAction(this, (byte) 30), new PlayerAction(this, (byte) 25), new PlayerAction(this, (byte) 27));
        this.settingsPanel = panel;
        this.selectionHolder = panel;
        this.pendingResolve = panel;
        this.uiHandler.removeCallbacks(this.hideControlsRunnable);
        setChromeVisible(false, false);
        panel.dialog.show();
        CommonUtils.sizeDialogWindow(panel.dialog, this, null, 280, 12);
    }

    /**
     * A value picked in the settings panel, by SeekListener kind: 0 a seek step in ms, 1 the
     * engine, 2 the speed, 3 the aspect, 4 the orientation, 5 to 8 the switches for swipe seeking,
     * brightness/volume gestures, long-press speed and hardware decoding.
     */
    public final Object handlePanelValue(int kind, Object value) {
        switch (kind) {
            case 0:
                seekBy(((Number) value).longValue());
                break;
            case 1:
                if (!value.equals(this.engine)) {
                    new PlayerAction(this, (byte) 23).run();
                }
                break;
            case 2:
                this.playbackSpeed = ((Number) value).floatValue();
                applySpeed();
                updateSpeedLabel();
                break;
            case 3:
                this.aspect = (String) value;
                MediaPlayer2 current = this.player;
                if (current != null) {
                    current.setScaleMode(this.aspect);
                }
                break;
            case 4:
                setOrientationMode((String) value);
                break;
            default:
                String key = kind == 5 ? "swipe_seek" : kind == 6 ? "vertical_levels" : kind == 7 ? "hold_speed" : "hardware_decode";
                settings().edit().putBoolean(key, (Boolean) value).apply();
                updateGestureFlags();
                // The decoder is chosen when the engine is built.
                if (kind == 8 && this.player != null) {
                    releasePlayer(false);
                    startPlayback(this.playWhenReady);
                }
                break;
        }
        return Unit.INSTANCE;
    }

    // ---- seeking and gestures ----

    public final void seekBy(long deltaMs) {
        MediaPlayer2 current = this.player;
        if (current == null || !current.isSeekable()) {
            return;
        }
        long duration = current.getDuration();
        long target = Math.max(0L, current.getPosition() + deltaMs);
        seekToPosition(duration > 0L ? Math.min(target, duration) : target);
        scheduleHideControls();
    }

    private void seekToPosition(long target) {
        MediaPlayer2 current = this.player;
        if (current == null) {
            this.pendingSeek = target;
            return;
        }
        current.seekTo(target);
        this.seekTarget = target;
        this.seekPending = true;
        this.ended = false;
        updateChrome();
    }

    /** A seek asked for while nothing could take it: applied now (apply) or dropped. */
    public final void consumePendingSeek(boolean apply) {
        Object pending = this.pendingSeek;
        this.pendingSeek = null;
        if (apply && pending instanceof Number && this.player != null) {
            seekToPosition(((Number) pending).longValue());
        }
    }

    /** Starts a seek gesture; false when this media cannot seek. */
    public final boolean beginScrub(boolean fromBar) {
        MediaPlayer2 current = this.player;
        if (current == null || this.locked || isLiveStream() || !current.isSeekable() || current.getDuration() <= 0L) {
            return false;
        }
        this.seekStartPosition = current.getPosition();
        this.seekPreviewTarget = this.seekStartPosition;
        if (fromBar) {
            this.progressGestureActive = true;
        }
        return true;
    }

    /** The seek gesture's target and step in the hint; deltaMs 0 shows the start point. */
    public final void showSeekOverlay(int deltaMs) {
        PlayerControls controls = this.chrome;
        MediaPlayer2 current = this.player;
        if (controls == null || current == null) {
            return;
        }
        this.seekPreviewTarget = Math.max(0L, Math.min(this.seekStartPosition + deltaMs, current.getDuration()));
        controls.hintTitle.setText(formatTime(this.seekPreviewTarget) + " / " + formatTime(current.getDuration()));
        controls.hintSubtitle.setText((deltaMs >= 0 ? "+" : "-") + Math.abs(deltaMs / 1000) + " 秒");
        controls.hintContainer.setVisibility(View.VISIBLE);
        this.uiHandler.removeCallbacks(this.levelHintRunnable);
    }

    private void endScrub(boolean commit) {
        if (this.seekGestureActive && commit) {
            seekToPosition(this.seekPreviewTarget);
        }
        this.seekGestureActive = false;
        this.uiHandler.postDelayed(this.levelHintRunnable, 600L);
        if (this.chromeBeforeSeek) {
            setChromeVisible(true, true);
        }
    }

    private boolean beginLevel(boolean left) {
        if (this.locked || !settings().getBoolean("vertical_levels", true)) {
            return false;
        }
        this.levelIsBrightness = left;
        if (left) {
            float brightness = getWindow().getAttributes().screenBrightness;
            this.levelStart = brightness >= 0.0F ? brightness : 0.5F;
        } else {
            AudioManager audio = (AudioManager) new PlayerAction(this, (byte) 17).run();
            this.levelStart = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        this.levelGestureActive = true;
        return true;
    }

    private void previewLevel(float fraction) {
        float level = Math.max(0.0F, Math.min(1.0F, this.levelStart + fraction));
        if (this.levelIsBrightness) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = Math.max(0.01F, level);
            getWindow().setAttributes(attributes);
        } else {
            AudioManager audio = (AudioManager) new PlayerAction(this, (byte) 17).run();
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(level * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        }
        PlayerControls controls = this.chrome;
        if (controls != null) {
            controls.hintTitle.setText((this.levelIsBrightness ? "亮度 " : "音量 ") + Math.round(level * 100.0F) + "%");
            controls.hintSubtitle.setText("");
            controls.hintContainer.setVisibility(View.VISIBLE);
            this.uiHandler.removeCallbacks(this.levelHintRunnable);
        }
    }

    /** Which gestures the overlay offers for what plays now. */
    public final void updateGestureFlags() {
        GestureOverlay overlay = this.mediaOverlay;
        if (overlay == null) {
            return;
        }
        SharedPreferences settings = settings();
        boolean live = isLiveStream();
        overlay.enabledGestures = !this.locked && this.overlayEnabled;
        overlay.seekGestures = !live && settings.getBoolean("swipe_seek", true);
        overlay.levelGestures = settings.getBoolean("vertical_levels", true);
        overlay.holdGestures = !live && settings.getBoolean("hold_speed", true);
        overlay.forwardSeconds = PlayerPrefs.getForwardSeconds(this);
        overlay.backwardSeconds = PlayerPrefs.getRewindSeconds(this);
    }

    /** The overlay's callbacks go to the player actions and the gesture code above. */
    private void bindGestures() {
        GestureOverlay overlay = this.mediaOverlay;
        overlay.tapVideo = new PlayerAction(this, (byte) 0);
        overlay.beginSeek = new PlayerAction(this, (byte) 3);
        overlay.previewSeek = fraction -> {
            long span = unnamed.CacheSizer.savedSeekSpan(this, "seek_span", 120, unnamed.CacheSizer.seekSpans) * 1000L;
            showSeekOverlay((int) (((Number) fraction).floatValue() * span));
            return Unit.INSTANCE;
        };
        overlay.endSeek = committed -> {
            endScrub((Boolean) committed);
            return Unit.INSTANCE;
        };
        overlay.beginLevel = left -> beginLevel((Boolean) left);
        overlay.previewLevel = fraction -> {
            previewLevel(((Number) fraction).floatValue());
            return Unit.INSTANCE;
        };
        overlay.endLevel = committed -> {
            this.levelGestureActive = false;
            this.uiHandler.postDelayed(this.levelHintRunnable, 600L);
            return Unit.INSTANCE;
        };
        overlay.canSwipeEpisodes = new PlayerAction(this, (byte) 1);
        overlay.previewEpisodeSwipe = dy -> {
            this.episodeSlide.drag(((Number) dy).floatValue());
            return Unit.INSTANCE;
        };
        overlay.swipeEpisode = direction -> {
            ChannelItem channel = this.queue;
            if (channel != null) {
                startEpisode(channel.rank + ((Number) direction).intValue(), false, true);
            }
            return Unit.INSTANCE;
        };
        overlay.cancelEpisodeSwipe = new PlayerAction(this, (byte) 2);
        overlay.beginHold = () -> {
            this.overlayHeld = (Boolean) new PlayerAction(this, (byte) 5).run();
            return this.overlayHeld;
        };
        overlay.endHold = () -> {
            this.overlayHeld = false;
            return new PlayerAction(this, (byte) 6).run();
        };
        overlay.doubleTapVideo = seconds -> {
            int step = ((Number) seconds).intValue();
            seekBy(step * 1000L);
            PlayerControls controls = this.chrome;
            if (controls != null && this.player != null) {
                controls.message.setText((step >= 0 ? "快进 " : "快退 ") + Math.abs(step) + " 秒");
                controls.message.setVisibility(View.VISIBLE);
                this.uiHandler.removeCallbacks(this.doubleTapHideRunnable);
                this.uiHandler.postDelayed(this.doubleTapHideRunnable, 900L);
            }
            return Unit.INSTANCE;
        };
        // A touch on a shown control is the control's, not a gesture.
        overlay.controlAt = (rawX, rawY) -> {
            PlayerControls controls = this.chrome;
            if (controls == null || !this.controlsVisible) {
                return false;
            }
            int x = Math.round(((Number) rawX).floatValue());
            int y = Math.round(((Number) rawY).floatValue());
            for (View view : new View[]{controls.topOverlay, controls.bottomBar, controls.centerControls, controls.speedControl, controls.lockButton, controls.unlockButton}) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (view.getVisibility() == View.VISIBLE && x >= location[0] && x < location[0] + view.getWidth()
                        && y >= location[1] && y < location[1] + view.getHeight()) {
                    return true;
                }
            }
            return false;
        };
        updateGestureFlags();
    }

    /** The progress bar (0 to 1000) seeks when it is let go. */
    private final class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            MediaPlayer2 current = PlayerActivity.this.player;
            if (fromUser && current != null && PlayerActivity.this.chrome != null) {
                PlayerActivity.this.chrome.currentTime.setText(formatTime(current.getDuration() * progress / 1000L));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            PlayerActivity.this.progressGestureActive = beginScrub(true);
            PlayerActivity.this.uiHandler.removeCallbacks(PlayerActivity.this.hideControlsRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            MediaPlayer2 current = PlayerActivity.this.player;
            if (PlayerActivity.this.progressGestureActive && current != null) {
                seekToPosition(current.getDuration() * bar.getProgress() / 1000L);
            }
            PlayerActivity.this.progressGestureActive = false;
            scheduleHideControls();
        }
    }

    // ---- position, orientation, picture-in-picture ----

    /**
     * Keeps the position of on-demand media under its resume key; near the end the key is
     * dropped so the next start begins again from the top.
     */
    public final void savePlaybackPosition() {
        MediaPlayer2 current = this.player;
        if (current == null || isLiveStream() || !this.firstFrameShown || !settings().getBoolean("remember_playback", true)) {
            return;
        }
        long position = current.getPosition();
        long duration = current.getDuration();
        SharedPreferences.Editor editor = getProgressPrefs().edit();
        String key = resumeKey();
        if (duration > 0L && position >= duration - 10000L) {
            editor.remove(key);
            this.resumeCleared = true;
        } else if (position > 0L) {
            editor.putLong(key, position);
            this.resumePosition = position;
        }
        editor.apply();
        this.lastSave = SystemClock.elapsedRealtime();
    }

    /** True within the last tenth (at most two minutes) of an episode, to warm up the next one. */
    public final boolean isNearEndOfEpisode() {
        MediaPlayer2 current = this.player;
        if (current == null || isLiveStream()) {
            return false;
        }
        long duration = current.getDuration();
        return duration > 0L && duration - current.getPosition() <= Math.min(120000L, duration / 10L);
    }

    /** "portrait", "landscape" or "auto" (by the video's shape). */
    public final void setOrientationMode(String orientation) {
        this.orientationMode = orientation;
        if ("portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            applyAutoOrientation();
        }
        PlaybackSettingsPanel panel = this.settingsPanel;
        if (panel != null) {
            panel.label = orientation;
        }
    }

    /** In "auto" mode the screen turns with the video: wide video landscape, tall portrait. */
    public final void applyAutoOrientation() {
        MediaPlayer2 current = this.player;
        ValuePair size = current != null ? current.getVideoSize() : null;
        if (size == null) {
            return;
        }
        int width = ((Number) size.first).intValue();
        int height = ((Number) size.second).intValue();
        if (width <= 0 || height <= 0) {
            return;
        }
        this.forcePortrait = height > width;
        EnumMode wanted = this.forcePortrait ? EnumMode.PORTRAIT : EnumMode.LANDSCAPE;
        if (!"auto".equals(this.orientationMode) || wanted == this.autoOrientation || isPipActive()) {
            return;
        }
        this.autoOrientation = wanted;
        setRequestedOrientation(wanted == EnumMode.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public final void enterPip() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
        MediaPlayer2 current = this.player;
        ValuePair size = current != null ? current.getVideoSize() : null;
        if (size != null) {
            int width = ((Number) size.first).intValue();
            int height = ((Number) size.second).intValue();
            // Picture-in-picture takes ratios between 1:2.39 and 2.39:1.
            if (width > 0 && height > 0 && width <= height * 239 / 100 && height <= width * 239 / 100) {
                params.setAspectRatio(new Rational(width, height));
            }
        }
        try {
            enterPictureInPictureMode(params.build());
        } catch (IllegalStateException e) {
            Toast.makeText(this, "当前设备不支持画中画", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- leaving ----

    /** Back: a locked player only shows its unlock button; otherwise the player closes. */
    public final void onExitRequested(String reason) {
        if (this.locked) {
            showLockButton();
            Toast.makeText(this, "播放器已锁定，请先解锁", Toast.LENGTH_SHORT).show();
            return;
        }
        exitPlayer(reason);
    }

    public final void exitPlayer(String reason) {
        DebugLog.writeLine("player.exit", reason);
        finishPlayback();
    }

    /** Saves the position, lets go of the engine and closes the screen. */
    public final void finishPlayback() {
        if (this.exiting) {
            return;
        }
        savePlaybackPosition();
        this.exiting = true;
        this.finishing = true;
        this.active = false;
        releasePlayer(false);
        finish();
        if (Build.VERSION.SDK_INT >= 34) {
            CompatHelper.disableTransitionAnimation(this);
        }
    }

    private void hideSystemBars() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Starts block (scope, continuation) on the main thread, bound to this screen. */
    private Job startJob(Function2<Object, Object, Object> block) {
        return BuildersKt.launch(this.mainScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) block);
    }

    /** Dismisses a dialog that may be gone already. */
    private static void dismissQuietly(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The built-in source's own comments. That source is not part of this build, so the load
     * fails and the danmaku panel says the native comments are unavailable.
     */
    private static final class NativeCommentSource implements KeySourceProvider {
        @Override
        public Object start(unnamed.HongguoInfo info, long durationMs, boolean preferCache, Continuation continuation) {
            throw new IllegalStateException("红果原生弹幕源不可用");
        }
    }
}
