/*
 * Wraps a playback engine and its view behind the MediaPlayer2 interface, building the whole
 * pipeline once in the constructor: HTTP timeouts, renderers, a buffer policy derived from user
 * preferences and heap size, an optional locally answered ClearKey session, and a media entry
 * whose mime type is normalized or guessed. After construction every control and query method
 * delegates to the single `player`, turning non-positive or negative values into 0 or null so
 * callers get simple numbers. `release` ends the lifecycle and takes effect at most once. Any
 * exception during setup, checked or not, escapes unchanged through `sneakyThrow`.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class VideoPlayerController implements MediaPlayer2 {
    public final ActionRunner eventCallback;
    public final PlaybackErrorHandler errorListener;
    /**
     * When non-null, its keys feed a ClearKey license response built in the constructor, and the
     * media entry gets a ClearKey DRM configuration.
     */
    public final CencDashInfo drmInfo;
    /**
     * True for urls starting with "file:"; such sources use a fixed load control, keep no back
     * buffer and report their whole duration as buffered.
     */
    public final boolean isFileSource;
    /**
     * The constructor's own live flag; `isPreparing` and `isSeekable` check it alongside the
     * engine's live flag for the current item.
     */
    public final boolean isLive;
    public final PlayerView playerView;
    public final PlaybackEngine player;
    public final PlaybackStartTask stateListener;
    /**
     * Set by the first `release` call so later calls return at once and the engine is released
     * only once through this class.
     */
    public boolean released;

    public VideoPlayerController(PlayerActivity playerActivity, String url, Map<String, String> headers, String mimeType, long startPositionMs, boolean playWhenReady, boolean defaultCodecSelection, PlaybackStartTask stateListener, PlaybackErrorHandler errorListener, boolean isLive, ActionRunner eventCallback, CencDashInfo drmInfo) {
        try {
            // Fixed byte target registered for PlayerTag.DEFAULT in both load controls; it does
            // not change with preferences.
            Integer targetBufferBytes = 144179200;
            this.stateListener = stateListener;
            this.errorListener = errorListener;
            this.isLive = isLive;
            this.eventCallback = eventCallback;
            this.drmInfo = drmInfo;
            boolean isFile = StringUtils2.startsWith(url, "file:", false);
            this.isFileSource = isFile;
            PlayerView playerView = new PlayerView(playerActivity);
            playerView.setUseController(false);
            playerView.setBackgroundColor(-16777216);
            playerView.setShowBuffering(0);
            this.playerView = playerView;
            // Streams served through the local proxy get a longer read timeout.
            boolean isLocalProxy = StringUtils2.startsWith(url, "http://127.0.0.1:", false);
            HttpSourceFactory httpFactory = new HttpSourceFactory();
            httpFactory.setHeaders(headers);
            httpFactory.connectTimeoutMs = 20000;
            httpFactory.readTimeoutMs = isLocalProxy ? 90000 : 30000;
            RendererFactory renderersFactory = new RendererFactory(playerActivity);
            renderersFactory.decoderFallback = true;
            if (!defaultCodecSelection) {
                // The custom codec selector replaces the default only when defaultCodecSelection
                // is false; decoder fallback is enabled either way.
                renderersFactory.codecSelector = new TaggedSelector((byte) 24);
            }
            int cacheSizeMb = PlayerPrefs.getCacheSizeMb(playerActivity);
            int bufferSeconds = PlayerPrefs.getBufferSeconds(playerActivity);
            LocalConfiguration localConfig = null;
            // Only negative preferences are rejected, because 0 has its own meaning below: no
            // cache cap for the cache size and no upper limit for the buffer.
            if (cacheSizeMb < 0 || bufferSeconds < 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Heap budget is a third of the maximum heap, kept between 8 MiB and 128 MiB; e.g. a
            // 256 MiB heap gives about 85 MiB, while a 900 MiB heap is capped at 128 MiB.
            long memoryBudget = RangesKt.coerceIn(Runtime.getRuntime().maxMemory() / 3L, 8388608L, 134217728L);
            // A cache preference of 0 takes the whole budget, otherwise the smaller of the
            // preference in MiB and the budget, e.g. 50 MiB against an 85 MiB budget gives
            // 52428800 bytes; as the budget is at most 128 MiB the int cast cannot overflow.
            int targetBytes = (int) (cacheSizeMb != 0 ? Math.min(cacheSizeMb * 1048576L, memoryBudget) : memoryBudget);
            int maxBufferMs;
            // A buffer preference of 0 removes the upper limit by using Integer.MAX_VALUE
            // milliseconds.
            if (bufferSeconds == 0) {
                maxBufferMs = Integer.MAX_VALUE;
            } else {
                maxBufferMs = bufferSeconds * 1000;
            }
            PooledBufferAllocator allocator = new PooledBufferAllocator();
            HashMap targetBytesByPlayer = new HashMap<>();
            targetBytesByPlayer.put(PlayerTag.DEFAULT.name, targetBufferBytes);
            int backBufferMs;
            // Only remote on-demand streams keep 30 s of played media behind the playhead; file
            // and live sources keep none.
            if (!isFile && !isLive) {
                backBufferMs = 30000;
            } else {
                backBufferMs = 0;
            }
            Checks.checkState(true);
            BufferLoadControl.assertAtLeast(backBufferMs, 0, "backBufferDurationMs", "0");
            Checks.checkState(true);
            // The minimum buffer is half the maximum but never below 5000 ms, and stays 5000 ms
            // when there is no maximum; e.g. 60 s gives min 30000 and max 60000 ms, while 8 s
            // gives min 5000 and max 8000 ms.
            int minBufferMs = 5000;
            if (bufferSeconds != 0) {
                int halfMaxBufferMs = maxBufferMs / 2;
                if (halfMaxBufferMs >= 5000) {
                    minBufferMs = halfMaxBufferMs;
                }
            }
            maxBufferMs = Math.max(maxBufferMs, minBufferMs);
            Checks.checkState(true);
            // These checks run before the load control is built: the 1500 and 2500 ms start
            // thresholds must not exceed the minimum buffer, and the maximum must not be below the
            // minimum.
            BufferLoadControl.assertAtLeast(1500, 0, "bufferForPlaybackMs", "0");
            BufferLoadControl.assertAtLeast(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
            BufferLoadControl.assertAtLeast(minBufferMs, 1500, "minBufferMs", "bufferForPlaybackMs");
            BufferLoadControl.assertAtLeast(minBufferMs, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            BufferLoadControl.assertAtLeast(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");
            Checks.checkState(true);
            Checks.checkState(true);
            // This preference-driven control is only used wrapped in the AdaptiveLoadControl
            // below, which shares the same allocator and byte target.
            BufferLoadControl loadControl = new BufferLoadControl(allocator, minBufferMs, minBufferMs, maxBufferMs, maxBufferMs, 1500, 1500, 2500, 2500, targetBytes, false, backBufferMs, targetBytesByPlayer);
            LoadHook loadHook = new LoadHook((byte) 4);
            Ref.BooleanRef loadFlag = new Ref.BooleanRef();
            Object selectedLoadControl;
            // File sources ignore both preferences and the heap budget, getting a control with
            // fixed timings, a byte target of -1 and an allocator of their own.
            if (isFile) {
                HashMap fileTargetBytes = new HashMap<>();
                fileTargetBytes.put(PlayerTag.DEFAULT.name, targetBufferBytes);
                PooledBufferAllocator fileAllocator = new PooledBufferAllocator();
                selectedLoadControl = new BufferLoadControl(fileAllocator, 50000, 1000, 50000, 50000, 1000, 1000, 2000, 1000, -1, true, 0, fileTargetBytes);
            } else {
                selectedLoadControl = new MemoryAwareLoadControl(loadControl, loadFlag, allocator, loadHook, targetBytes);
            }
            // The error policy is told whether the url goes through the loopback proxy, matching
            // the read timeout chosen above.
            ProxyErrorPolicy errorPolicy = new ProxyErrorPolicy(isLocalProxy);
            SourceFactory sourceFactory = new SourceFactory(playerActivity);
            sourceFactory.setErrorPolicy(errorPolicy);
            ContextDataSourceFactory upstreamFactory = new ContextDataSourceFactory(playerActivity, httpFactory);
            sourceFactory.dataSourceFactory = upstreamFactory;
            SourceFactory.Loader loader = sourceFactory.loader;
            // The loader keeps maps of suppliers and factories built from its previous data source
            // factory; when a different upstream is installed both maps are cleared so entries
            // built for the old one are not reused.
            if (upstreamFactory != (ContextDataSourceFactory) loader.dataSourceFactory) {
                loader.dataSourceFactory = upstreamFactory;
                ((HashMap) loader.suppliers).clear();
                ((HashMap) loader.factories).clear();
            }
            if (drmInfo != null) {
                HashMap requestHeaders = new HashMap<>();
                int[] sessionKeyIndexes = new int[0];
                RetryPolicy drmErrorPolicy = new RetryPolicy(-1);
                UUID clearKeyUuid = Constants.CLEARKEY;
                // ClearKey license response built locally from the known keys.
                Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
                JSONObject response = new JSONObject();
                ArrayList keys = drmInfo.keys;
                // Only a capacity hint for the list of key objects.
                int capacity = CollectionsKt.collectionSizeOrDefault(keys, 10);
                ArrayList keyObjects = new ArrayList<>(capacity);
                int size = keys.size();
                int index = 0;
                while (index < size) {
                    Object entry = keys.get(index);
                    index++;
                    ClearKeyEntry keyEntry = (ClearKeyEntry) entry;
                    JSONObject keyObject = new JSONObject().put("kty", "oct");
                    // Each key id and key string is decoded by KeyCodec to raw bytes and
                    // re-encoded as URL-safe base64 without padding, one {"kty":"oct","kid","k"}
                    // object per entry; an empty key list yields "keys":[].
                    keyObjects.add(keyObject.put("kid", encoder.encodeToString(DashUtil.hexToBytes(keyEntry.keyId)))
                            .put("k", encoder.encodeToString(DashUtil.hexToBytes(keyEntry.key))));
                }
                // The JSON also gets "type":"temporary" and is stored as UTF-8 bytes in the
                // ContentHolder that the session manager uses as its callback, built once per
                // controller.
                String responseJson = response.put("keys", new JSONArray(keyObjects)).put("type", "temporary").toString();
                byte[] bytes = responseJson.getBytes(StandardCharsets.UTF_8);
                ContentHolder drmCallback = new ContentHolder();
                drmCallback.content = new ByteResponse(bytes);
                DrmManager sessionManager = new DrmManager(clearKeyUuid, drmCallback, requestHeaders, false, sessionKeyIndexes, true, drmErrorPolicy);
                // The DRM provider here and the ClearKey DrmConfig in the media entry are both
                // driven only by drmInfo, so they appear together or not at all.
                sourceFactory.setDrmProvider(new FixedSupplier(sessionManager, (byte) 14));
            }
            PlayerBuilder builder = new PlayerBuilder(playerActivity);
            // Each setter is guarded so the builder cannot change after build(); all suppliers
            // must be in place before build() is called.
            Checks.checkState(!builder.built);
            builder.renderersSupplier = new FixedSupplier(renderersFactory, (byte) 3);
            Checks.checkState(!builder.built);
            builder.loadControlSupplier = new FixedSupplier(selectedLoadControl, (byte) 1);
            Checks.checkState(!builder.built);
            builder.handleAudioNoisy = true;
            Checks.checkState(!builder.built);
            builder.mediaSourceSupplier = new FixedSupplier(sourceFactory, (byte) 2);
            this.player = builder.build();
            this.playerView.setPlayer(this.player);
            AnalyticsLogger analyticsLogger = new AnalyticsLogger();
            PlaybackEventCollector analytics = this.player.analytics;
            analytics.listeners.add(analyticsLogger);
            MutableLong startPosition = new MutableLong();
            startPosition.value = startPositionMs;
            // The requested start position is not applied by a seek here; it goes to the listener
            // in a mutable holder together with this controller.
            PlayerStateListener playerListener = new PlayerStateListener(this, startPosition, (byte) 0);
            this.player.listeners.add(playerListener);
            ClippingBuilder clipping = new ClippingBuilder();
            DrmBuilder drmBuilder = new DrmBuilder();
            List subtitles = Collections.EMPTY_LIST;
            ImmutableArrayList emptyList = ImmutableArrayList.EMPTY;
            LiveBuilder liveBuilder = new LiveBuilder();
            RequestInfo requestInfo = RequestInfo.EMPTY;
            Uri uri = Uri.parse(url);
            // For DRM content the entry's DRM builder is replaced by one created with the ClearKey
            // uuid; a DrmConfig is attached below only when that builder's uuid is non-null.
            if (this.drmInfo != null) {
                UUID drmUuid = Constants.CLEARKEY;
                DrmBuilder clearKeyBuilder = new DrmBuilder(drmUuid);
                drmBuilder = new DrmConfig(clearKeyBuilder).toBuilder();
            }
            UUID drmScheme = drmBuilder.uuid;
            if (this.isLive) {
                LiveBuilder liveOffset = new LiveBuilder();
                // Live sources set a target offset of 4000 ms in the entry's live configuration.
                liveOffset.targetOffsetMs = 4000L;
                liveBuilder = new LiveSettings(liveOffset).toBuilder();
            }
            // The mime type is cut at the first ';', trimmed and lower-cased, then the four HLS
            // aliases map to one spelling; e.g. "Application/vnd.apple.mpegurl; charset=utf-8"
            // becomes "application/x-mpegURL", while other types pass through lower-cased.
            String type = StringUtils2.trim(StringUtils2.substringBefore(mimeType, ';')).toString().toLowerCase(Locale.ROOT);
            String hlsType = "application/x-mpegURL";
            switch (type) {
                case "application/x-mpegurl":
                    type = "application/x-mpegURL";
                    break;
                case "application/vnd.apple.mpegurl":
                    type = "application/x-mpegURL";
                    break;
                case "audio/mpegurl":
                    type = "application/x-mpegURL";
                    break;
                case "audio/x-mpegurl":
                    type = "application/x-mpegURL";
                    break;
                default:
                    break;
            }
            // Without a usable mime type, guess it from the path's extension.
            if (StringUtils2.isBlank(type)) {
                type = !StringUtils.endsWith(StringUtils2.substringBefore(url, '?'), ".m3u8", true)
                        ? StringUtils.endsWith(StringUtils2.substringBefore(url, '?'), ".mpd", true) ? "application/dash+xml" : "" : hlsType;
            }
            if (StringUtils2.isBlank(type)) {
                type = null;
            }
            // A license uri without a scheme uuid is rejected before the entry is built.
            Checks.checkState(drmBuilder.licenseUri == null || drmScheme != null);
            // Only with a parsed uri does the entry get local configuration: the uri, the
            // normalized type, the optional DrmConfig and empty subtitle lists.
            if (uri != null) {
                DrmConfig drmConfig = drmScheme != null ? new DrmConfig(drmBuilder) : null;
                localConfig = new LocalConfiguration(uri, type, drmConfig, null, subtitles, null, emptyList, -9223372036854775807L);
            }
            ClippingSettings clippingConfig = new ClippingSettings(clipping);
            LiveSettings liveConfig = new LiveSettings(liveBuilder);
            DefaultMetadata mediaInfo = DefaultMetadata.EMPTY;
            // The entry is set, then prepared, then play is requested, all after the listeners are
            // registered so they see every state change from preparation on.
            this.player.setMediaEntry(new EngineMediaItem("", clippingConfig, localConfig, liveConfig, mediaInfo, requestInfo));
            this.player.prepare();
            this.player.setPlayWhenReady(playWhenReady);
        } catch (Throwable th) {
            // The helper throws by itself; the `throw` on its result only satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean isReleased() {
        return this.released;
    }

    /**
     * The view lets go of the engine before the engine is released, and the flag turns repeated
     * calls into no-ops.
     */
    @Override
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        this.playerView.setPlayer(null);
        this.player.release();
    }

    /**
     * File sources report their whole duration as buffered; others report the engine's value, with
     * negative values turned into 0.
     */
    @Override
    public final long getBufferedPosition() {
        if (this.isFileSource) {
            return getDuration();
        }
        long buffered = this.player.getBufferedPosition();
        if (buffered < 0) {
            return 0;
        }
        return buffered;
    }

    @Override
    public final View getView() {
        return this.playerView;
    }

    @Override
    public final void play() {
        this.player.setPlayWhenReady(true);
    }

    @Override
    public final void pause() {
        this.player.setPlayWhenReady(false);
    }

    @Override
    public final boolean isPlaying() {
        return this.player.isPlaying();
    }

    /**
     * Engine playback state 2 is the only one counted as buffering.
     */
    @Override
    public final boolean isBuffering() {
        return this.player.getPlaybackState() == 2;
    }

    /**
     * A non-positive engine duration is reported as 0, and the other methods treat 0 as an unknown
     * length.
     */
    @Override
    public final long getDuration() {
        Long valueOf = Long.valueOf(this.player.getDuration());
        if (valueOf.longValue() <= 0) {
            valueOf = null;
        }
        return valueOf != null ? valueOf.longValue() : 0L;
    }

    @Override
    public final long getPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public final void seekTo(long j) {
        this.player.seekTo(j);
    }

    /**
     * Completion is judged by buffering, not by position: the duration must be known, the engine
     * must not be buffering, and everything up to the duration must be buffered.
     */
    @Override
    public final boolean isCompleted() {
        return getDuration() > 0 && !isBuffering() && getBufferedPosition() >= getDuration();
    }

    @Override
    public final boolean isLoading() {
        return this.player.isLoading();
    }

    /**
     * Seeks to the default position first, then enables play, so playback restarts from there.
     */
    @Override
    public final void replay() {
        PlaybackEngine engine = this.player;
        engine.seekToDefaultPosition();
        engine.setPlayWhenReady(true);
    }

    /**
     * verifyThread runs before videoSize is read; the size comes back as (width, height) only when
     * both are positive, otherwise null.
     */
    @Override
    public final ValuePair getVideoSize() {
        PlaybackEngine engine = this.player;
        engine.verifyThread();
        Listener2 videoSize = engine.videoSize;
        int width = videoSize.width;
        int height = videoSize.height;
        if (width > 0 && height > 0) {
            Integer boxedWidth = width;
            Integer boxedHeight = height;
            return new ValuePair(boxedWidth, boxedHeight);
        }
        return null;
    }

    /**
     * Display aspect is width × pixel ratio ÷ height, e.g. 1440 × 1.3333 ÷ 1080 ≈ 1.78; the abs ≤
     * MAX_VALUE tests reject infinity and NaN, so only a finite positive result is returned,
     * otherwise null.
     */
    @Override
    public final Double getPixelAspectRatio() {
        PlaybackEngine engine = this.player;
        engine.verifyThread();
        Listener2 videoSize = engine.videoSize;
        int width = videoSize.width;
        int height = videoSize.height;
        double ratio = videoSize.pixelWidthHeightRatio;
        if (width > 0 && height > 0 && Math.abs(ratio) <= Double.MAX_VALUE && !(ratio <= 0.0)) {
            double aspect = width * ratio / height;
            if (Math.abs(aspect) <= Double.MAX_VALUE && !(aspect <= 0.0)) {
                return aspect;
            }
        }
        return null;
    }

    @Override
    public final void setPlaybackSpeed(float f) {
        this.player.setSpeed(f);
    }

    /**
     * True for any live source, or for a source with unknown duration that cannot be seeked.
     */
    @Override
    public final boolean isPreparing() {
        return this.isLive || this.player.isCurrentItemLive() || (getDuration() <= 0 && !isSeekable());
    }

    /**
     * Seeking is offered only for non-live content that the engine reports as seekable and whose
     * duration is known.
     */
    @Override
    public final boolean isSeekable() {
        return !this.isLive && !this.player.isCurrentItemLive() && this.player.isCurrentItemSeekable() && getDuration() > 0;
    }

    /**
     * Only live items with a known duration get a value, clamped to 0 when the position is past
     * the duration; all other cases return null.
     */
    @Override
    public final Long getRemainingTime() {
        PlaybackEngine engine = this.player;
        if (engine.isCurrentItemLive()) {
            if (getDuration() > 0) {
                long remaining = getDuration() - engine.getCurrentPosition();
                return remaining >= 0 ? remaining : 0L;
            }
        }
        return null;
    }

    /**
     * "crop" maps to resize mode 4, "stretch" to 3, and any other string to 0.
     */
    @Override
    public final void setScaleMode(String str) {
        int i = str.equals("crop") ? 4 : str.equals("stretch") ? 3 : 0;
        this.playerView.setResizeMode(i);
    }

    /**
     * Engine playback state 4 counts as ended.
     */
    @Override
    public final boolean isEnded() {
        return this.player.getPlaybackState() == 4;
    }

    /**
     * Requires a live, dynamic, seekable item with a duration of at least 30000 ms.
     */
    @Override
    public final boolean isLongForm() {
        PlaybackEngine engine = this.player;
        return engine.isCurrentItemLive() && engine.isCurrentItemDynamic() && engine.isCurrentItemSeekable() && getDuration() >= 30000;
    }

    // Rethrows checked exceptions from the constructor without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original Throwable propagates unchanged.
        throw (T) thrown;
    }
}
