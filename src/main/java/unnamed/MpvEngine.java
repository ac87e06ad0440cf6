/*
 * Wraps the single shared mpv instance as a media player. The constructor sets mpv options,
 * initialises it, registers this object as event and log observer, and posts a 15 s timeout and a
 * memory watchdog on the main looper. Playback begins only when a surface exists: surfaceCreated
 * attaches it and issues the one loadfile. mpv callbacks arrive through event, eventProperty and
 * logMessage, which re-post them as tasks on the main-thread handler. Queries read mpv properties
 * live, guarded by released and ready, and convert mpv's seconds to milliseconds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dev.belsara.app.PlayerActivity;

import is.xyz.mpv.MPVLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Drives the process-wide MPVLib.INSTANCE as a MediaPlayer2. After release() every query returns
 * 0, null or false, and every command is ignored.
 */
public final class MpvEngine implements MediaPlayer2, SurfaceHolder.Callback, MPVLib.EventObserver, MPVLib.LogObserver {
    public final ActionRunner hooks;
    public final String url;
    public final boolean live;
    /**
     * True for file: URLs; such sources get no cache and are treated as fully buffered.
     */
    public final boolean isLocalFile;
    public final PlaybackStartTask options;
    public final PlaybackErrorHandler listener;
    /**
     * Main-looper handler; every mpv callback and the timeout and watchdog tasks run through it.
     */
    public final Handler handler;
    /**
     * Posted 15 s after construction and removed again in release.
     */
    public final RefreshTask timeoutTask;
    public final SurfaceView surfaceView;
    /**
     * Tracks whether the SurfaceView's surface is handed to mpv, so that attach and detach each
     * happen once per surface.
     */
    public boolean surfaceAttached;
    /**
     * Cleared by replay; while false, isBuffering reports true and most queries fall back to
     * defaults.
     */
    public boolean ready;
    /**
     * Guards the first loadfile, so a recreated surface does not restart the media.
     */
    public boolean fileLoaded;
    /**
     * Starts as an open-failure error before mpv has loaded anything.
     */
    public PlayerError error;
    /**
     * Last known or requested position in ms. It is seeded with the resume point (0 for live),
     * updated by seekTo and replay, and returned by getPosition after release.
     */
    public long position;
    public boolean released;

    public MpvEngine(PlayerActivity activity, String url, Map headers, long resumePositionMillis, boolean playWhenReady, boolean hwdecEnabled, PlaybackStartTask options, PlaybackErrorHandler listener, boolean live, ActionRunner hooks) {
        activity.getClass();
        url.getClass();
        headers.getClass();
        this.hooks = hooks;
        this.url = url;
        this.live = live;
        this.isLocalFile = StringUtils.startsWith(url, "file:", false);
        this.options = options;
        this.listener = listener;
        this.surfaceView = new SurfaceView(activity);
        this.position = resumePositionMillis;
        this.error = new PlayerError("MPV_OPEN_FAILED", null, false, 14);
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new RefreshTask(this, (byte) 6);
        // The CA bundle is copied from the app assets into the files directory once. Later engines
        // reuse the existing copy and pass its path as tls-ca-file.
        File configDir = new File(activity.getFilesDir(), "mpv-cacert.pem");
        if (!configDir.exists()) {
            try {
                InputStream input = activity.getAssets().open("mpv-cacert.pem");
                try {
                    FileOutputStream output = new FileOutputStream(configDir);
                    try {
                        // The nested blocks close output and then input. On failure, each stream
                        // is closed with the pending throwable, which is then rethrown unchecked
                        // through rethrow.
                        AppUtils.copyStream(input, output);
                    } catch (Throwable th) {
                        AppUtils.closeFinally(output, th);
                        throw th;
                    }
                    output.close();
                } catch (Throwable th2) {
                    AppUtils.closeFinally(input, th2);
                    throw th2;
                }
                input.close();
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }
        this.handler.postDelayed(this.timeoutTask, 15000L);
        MPVLib mPVLib = MPVLib.INSTANCE;
        Context applicationContext = activity.getApplicationContext();
        applicationContext.getClass();
        mPVLib.create(applicationContext);
        // Every setOptionString call must come before init; they configure mpv before it starts,
        // with no user config file loaded.
        mPVLib.setOptionString("config", "no");
        mPVLib.setOptionString("profile", "fast");
        if (StringUtils.startsWith(url, "file://", false)) {
            mPVLib.setOptionString("demuxer-lavf-o", "allowed_extensions=ALL");
        }
        mPVLib.setOptionString("vo", "gpu");
        mPVLib.setOptionString("gpu-context", "android");
        mPVLib.setOptionString("opengl-es", "yes");
        mPVLib.setOptionString("hwdec", hwdecEnabled ? "mediacodec-copy" : "no");
        // Live streams ignore the resume point and ask the demuxer to start at the last segment.
        if (live) {
            this.position = 0L;
            mPVLib.setOptionString("demuxer-lavf-o", "live_start_index=-1");
        }
        mPVLib.setOptionString("ao", "audiotrack,opensles");
        mPVLib.setOptionString("tls-verify", "yes");
        String absolutePath = configDir.getAbsolutePath();
        absolutePath.getClass();
        mPVLib.setOptionString("tls-ca-file", absolutePath);
        if (this.isLocalFile) {
            mPVLib.setOptionString("cache", "no");
        } else {
            int b = PlayerPrefs.getCacheSizeMb(activity);
            int iCacheSecs = PlayerPrefs.getBufferSeconds(activity);
            // Negative preferences are rejected; zero means no explicit limit.
            if (b < 0 || iCacheSecs < 0) {
                Logger2.invalidArgument("Failed requirement.");
                throw null;
            }
            boolean z = android.os.Process.is64Bit();
            // A positive size is MB times 1048576, e.g. 64 MB gives 67108864 bytes and a back
            // buffer of half that, 33554432. Zero picks a very large cap whose size depends on
            // whether the process is 64-bit.
            long jMin = b > 0 ? b * 1048576L : z ? 4611686018427387904L : 2147483647L;
            String string = String.valueOf(jMin);
            mPVLib.setOptionString("demuxer-max-bytes", string);
            long j = jMin / 2;
            String string2 = String.valueOf(j);
            mPVLib.setOptionString("demuxer-max-back-bytes", string2);
            // Zero seconds sends the largest double, so mpv's cache duration is effectively
            // unlimited.
            String string3 = iCacheSecs > 0 ? String.valueOf(iCacheSecs) : "1.7976931348623157E308";
            mPVLib.setOptionString("cache-secs", string3);
        }
        mPVLib.setOptionString("idle", "yes");
        mPVLib.setOptionString("force-window", "no");
        mPVLib.setOptionString("keep-open", "yes");
        // HTTP sources on the local loopback address get a 90 s network timeout.
        if (StringUtils.startsWith(url, "http://127.0.0.1:", false)) {
            mPVLib.setOptionString("network-timeout", "90");
        }
        mPVLib.setOptionString("pause", playWhenReady ? "no" : "yes");
        mPVLib.setOptionString("msg-level", "all=warn");
        // An empty header map is treated like none, so http-header-fields is set only when there
        // is at least one header. Entries are formatted by FlowFilter and joined with commas.
        if (headers.isEmpty()) {
            headers = null;
        }
        if (headers != null) {
            mPVLib.setOptionString("http-header-fields", CollectionUtils.joinToString(headers.entrySet(), ",", null, null, new FlowFilter((byte) 17), 30));
        }
        // Observers are added after init, so mpv exists when they are registered; eof-reached
        // changes arrive through the boolean eventProperty overload.
        mPVLib.init();
        MPVLib.addObserver(this);
        MPVLib.addLogObserver(this);
        // The memory watchdog looks at the heaps every 15 s until the engine is released.
        this.handler.postDelayed(new TickRunnable(this, (byte) 6), 15000L);
        mPVLib.observeProperty("eof-reached", 3);
        // A callback added after the surface already exists misses surfaceCreated, so a valid
        // surface is attached here directly; surfaceAttached keeps that from happening twice.
        this.surfaceView.getHolder().addCallback(this);
        if (this.surfaceView.getHolder().getSurface().isValid()) {
            SurfaceHolder holder = this.surfaceView.getHolder();
            holder.getClass();
            surfaceCreated(holder);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final View getView() {
        return this.surfaceView;
    }

    @Override
    public final void play() {
        if (!this.released) {
            MPVLib.INSTANCE.setPropertyBoolean("pause", false);
        }
    }

    @Override
    public final void pause() {
        if (!this.released) {
            MPVLib.INSTANCE.setPropertyBoolean("pause", true);
        }
    }

    @Override
    public final void event(int i) {
        // Wraps the event id in a task posted to the main-looper handler, so the handling runs on
        // the main thread.
        DispatchTask6 runnable = new DispatchTask6(this, i, (byte) 6);
        this.handler.post(runnable);
    }

    @Override
    public final void eventProperty(String property, boolean value) {
        property.getClass();
        // Only a true eof-reached is acted on, by posting an end-of-file task; other properties
        // and values are ignored.
        if (property.equals("eof-reached") && value) {
            EofTask runnable = new EofTask(this, (byte) 25);
            this.handler.post(runnable);
        }
    }

    @Override
    public final void eventProperty(String property) {
        // No other property types are observed; these overloads only null-check their arguments.
        property.getClass();
    }

    @Override
    public final void eventProperty(String property, double value) {
        property.getClass();
    }

    @Override
    public final void eventProperty(String property, long value) {
        property.getClass();
    }

    @Override
    public final void eventProperty(String property, String value) {
        property.getClass();
        value.getClass();
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final boolean isPlaying() {
        // Playing means unpaused, not waiting on the cache or on a not-yet-ready file, and not at
        // end of file.
        return isUnpaused() && !isBuffering() && !isEnded();
    }

    @Override
    public final boolean isBuffering() {
        // Before ready it always reports buffering; after that, only while mpv is paused for
        // cache.
        return !this.released && (!this.ready || Equality.areEqual(MPVLib.INSTANCE.getPropertyBoolean("paused-for-cache"), true));
    }

    @Override
    public final long getDuration() {
        long j;
        if (!this.released) {
            Double propertyDouble = MPVLib.INSTANCE.getPropertyDouble("duration");
            if (propertyDouble != null) {
                // mpv reports seconds, e.g. 93.4567 becomes 93456 ms; a missing or negative
                // duration gives 0.
                j = (long) (propertyDouble.doubleValue() * 1000);
            } else {
                j = 0;
            }
            if (j >= 0) {
                return j;
            }
        }
        return 0L;
    }

    @Override
    public final long getPosition() {
        if (this.released) {
            // mpv can no longer be queried after release, so the stored position is returned.
            return this.position;
        }
        Double propertyDouble = MPVLib.INSTANCE.getPropertyDouble("time-pos");
        if (propertyDouble != null) {
            double dDoubleValue = propertyDouble.doubleValue();
            double d = 1000;
            return (long) (dDoubleValue * d);
        }
        // With no time-pos from mpv yet, the stored position comes back unchanged, e.g. 5000 ms
        // becomes 5.0 s and then 5000 again.
        return (long) ((this.position / 1000.0d) * 1000);
    }

    @Override
    public final long getBufferedPosition() {
        if (this.released || !this.ready) {
            return 0L;
        }
        // A local file counts as fully buffered, so the full duration is returned.
        if (this.isLocalFile) {
            return getDuration();
        }
        Double propertyDouble = MPVLib.INSTANCE.getPropertyDouble("demuxer-cache-time");
        double dDoubleValue = propertyDouble != null ? propertyDouble.doubleValue() : Double.NaN;
        // NaN, infinite or negative cache times fall through to the current position.
        if (Math.abs(dDoubleValue) <= Double.MAX_VALUE && dDoubleValue >= 0.0d) {
            double dDoubleValue2 = propertyDouble.doubleValue();
            if (!(Math.abs(dDoubleValue2) <= Double.MAX_VALUE) || dDoubleValue2 < 0.0d) {
                propertyDouble = null;
            }
            if (propertyDouble != null) {
                double dDoubleValue3 = propertyDouble.doubleValue();
                // The cache end is never reported behind the playhead: a cache time of 12.5 s with
                // position 10000 ms gives 12500, while 8.0 s gives 10000.
                long j = (long) (dDoubleValue3 * 1000);
                long position = getPosition();
                if (j < position) {
                    return position;
                }
                return j;
            }
        }
        return getPosition();
    }

    @Override
    public final boolean isPreparing() {
        // A live stream always reports preparing. Otherwise preparing means loaded but with no
        // duration and no seek support.
        return this.live || !this.released && this.ready && getDuration() <= 0 && !isSeekable();
    }

    @Override
    public final boolean isSeekable() {
        // Needs mpv's seekable flag and a positive duration, and is never true for live streams.
        if (!this.live && !this.released && this.ready && Equality.areEqual(MPVLib.INSTANCE.getPropertyBoolean("seekable"), true) && getDuration() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A seekable live window of at least 30 s, as the other engine reports it. isSeekable already
     * refuses live streams, so mpv never offers one.
     */
    @Override
    public final boolean isLongForm() {
        return isPreparing() && isSeekable() && getDuration() >= 30000;
    }

    @Override
    public final Long getRemainingTime() {
        return null;
    }

    @Override
    public final void seekTo(long positionMillis) {
        // The position is stored even when the engine is released or not ready, and then no seek
        // is sent. Otherwise mpv gets an absolute, frame-exact seek in seconds, e.g. 90500 ms
        // becomes 90.5.
        this.position = positionMillis;
        if (!this.released && this.ready) {
            MPVLib.INSTANCE.command(new String[]{"seek", String.valueOf(positionMillis / 1000.0d), "absolute+exact"});
        }
    }

    @Override
    public final boolean isCompleted() {
        // Completed means the whole stream is held. A local file qualifies at once; a network
        // stream qualifies once the demuxer cache has reached end of file and holds it.
        if (this.released || !this.ready || getDuration() <= 0 || isBuffering()) {
            return false;
        }
        if (this.isLocalFile) {
            return true;
        }
        MPVLib mPVLib = MPVLib.INSTANCE;
        Boolean propertyBoolean = mPVLib.getPropertyBoolean("demuxer-cache-state/eof");
        Boolean bool = Boolean.TRUE;
        if (Equality.areEqual(propertyBoolean, bool) && Equality.areEqual(mPVLib.getPropertyBoolean("demuxer-cache-state/eof-cached"), bool)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEnded() {
        return !this.released && this.ready && Equality.areEqual(MPVLib.INSTANCE.getPropertyBoolean("eof-reached"), true);
    }

    public final boolean isUnpaused() {
        return !this.released && !Equality.areEqual(MPVLib.INSTANCE.getPropertyBoolean("pause"), true);
    }

    @Override
    public final void replay() {
        if (!this.released) {
            // Clearing ready makes isBuffering true, and most queries return defaults, until ready
            // is set again. loadfile replace reloads the same URL, and playback is unpaused.
            this.position = 0L;
            this.ready = false;
            MPVLib mPVLib = MPVLib.INSTANCE;
            mPVLib.command(new String[]{"loadfile", this.url, "replace"});
            mPVLib.setPropertyBoolean("pause", false);
        }
    }

    @Override
    public final ValuePair getVideoSize() {
        if (!this.released && this.ready) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            Integer propertyInt = mPVLib.getPropertyInt("video-params/w");
            Integer num = propertyInt != null ? propertyInt : 0;
            Integer propertyInt2 = mPVLib.getPropertyInt("video-params/h");
            Integer num2 = propertyInt2 != null ? propertyInt2 : 0;
            // Both dimensions must be positive; a missing property counts as 0 and gives null.
            if (num.intValue() > 0 && num2.intValue() > 0) {
                return new ValuePair(num, num2);
            }
        }
        return null;
    }

    @Override
    public final Double getPixelAspectRatio() {
        if (!this.released && this.ready) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            Double aspect = mPVLib.getPropertyDouble("video-params/aspect");
            if (aspect != null) {
                double dDoubleValue = aspect;
                Integer rot = mPVLib.getPropertyInt("video-params/rotate");
                int iIntValue = rot != null ? rot.intValue() : 0;
                // Non-finite or non-positive ratios give null.
                if (Math.abs(dDoubleValue) <= Double.MAX_VALUE && dDoubleValue > 0.0d) {
                    // A rotation of 90 or 270 degrees swaps width and height, so the ratio is
                    // inverted, e.g. 1.7778 becomes 0.5625. The double modulo maps negative angles
                    // too, so -90 gives 90.
                    if (((iIntValue % 180) + 180) % 180 == 90) {
                        aspect = 1.0d / dDoubleValue;
                    }
                    return aspect;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        if (!this.released) {
            MPVLib.INSTANCE.setPropertyDouble("speed", speed);
        }
    }

    @Override
    public final void setScaleMode(String mode) {
        mode.getClass();
        if (!this.released) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            // stretch drops the aspect lock; crop keeps it and zooms to fill with panscan 1; any
            // other mode keeps aspect with no zoom.
            mPVLib.setPropertyBoolean("keepaspect", !mode.equals("stretch"));
            mPVLib.setPropertyDouble("panscan", mode.equals("crop") ? 1.0d : 0.0d);
        }
    }

    @Override
    public final void logMessage(String prefix, int level, String text) {
        prefix.getClass();
        text.getClass();
        // Pulls status codes 400 to 599 from lines such as HTTP error 404, HTTP status: 503 or
        // HTTP/1.1 500, matching case-insensitively.
        Pattern patternCompile = Pattern.compile("(?i)HTTP(?: error| status|/[0-9.]+)?[ :]+([45][0-9]{2})");
        patternCompile.getClass();
        Matcher matcherMatcher = patternCompile.matcher(text);
        matcherMatcher.getClass();
        RegexMatch resultG = RegexUtil.findMatch(matcherMatcher, 0, text);
        String str = (resultG == null || resultG.getGroups().get(1) == null) ? null : (String) resultG.getGroups().get(1);
        Integer intT = str != null ? StringsKt.toIntOrNull(str) : null;
        // A line naming a decoder together with failed or error is flagged as a decode failure.
        boolean zC0 = StringUtils2.contains(text, "decoder", true);
        boolean z = false;
        if (zC0 && (StringUtils2.contains(text, "failed", true) || StringUtils2.contains(text, "error", true))) {
            z = true;
        }
        // Lines with neither signal are dropped. Otherwise the status code, which may be null, and
        // the decoder flag go to an error task on the main thread.
        if (intT != null || z) {
            ErrorTask runnable = new ErrorTask(this, z, intT);
            this.handler.post(runnable);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        holder.getClass();
        if (!this.released && !this.surfaceAttached) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            Surface surface = holder.getSurface();
            surface.getClass();
            mPVLib.attachSurface(surface);
            this.surfaceAttached = true;
            // force-window is switched on now that a surface is attached, and vo is set back to
            // gpu because surfaceDestroyed sets it to null.
            mPVLib.setPropertyString("force-window", "yes");
            mPVLib.setPropertyString("vo", "gpu");
            // The first attached surface triggers the load; later ones only reattach.
            if (!this.fileLoaded) {
                this.fileLoaded = true;
                mPVLib.command(new String[]{"loadfile", this.url});
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.getClass();
        if (!this.released) {
            // mpv is told the new size as WIDTHxHEIGHT, e.g. 1920x1080.
            MPVLib.INSTANCE.setPropertyString("android-surface-size", width + "x" + height);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        holder.getClass();
        if (!this.released && this.surfaceAttached) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            // Video output is stopped before the surface is detached, so mpv stops drawing to a
            // surface that is going away.
            mPVLib.setPropertyString("vo", "null");
            mPVLib.detachSurface();
            this.surfaceAttached = false;
        }
    }

    @Override
    public final boolean isReleased() {
        return this.released;
    }

    @Override
    public final void release() {
        // Repeated calls return at once.
        if (this.released) {
            return;
        }
        // released is set first, so every guarded method skips mpv from here on.
        this.released = true;
        this.handler.removeCallbacks(this.timeoutTask);
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        this.surfaceView.getHolder().removeCallback(this);
        // The observers are removed before destroy, so no further mpv events reach this object;
        // the surface is detached the same way as in surfaceDestroyed.
        MPVLib.removeObserver(this);
        MPVLib.removeLogObserver(this);
        if (this.surfaceAttached) {
            MPVLib mPVLib = MPVLib.INSTANCE;
            mPVLib.setPropertyString("vo", "null");
            mPVLib.detachSurface();
            this.surfaceAttached = false;
        }
        MPVLib.INSTANCE.destroy();
        // Logs how many ms the teardown took.
        DebugLog.writeLine("player.engine_released", "engine=mpv ms=" + (SystemClock.elapsedRealtime() - jElapsedRealtime));
    }
}
