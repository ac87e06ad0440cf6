package unnamed;

import android.util.Pair;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityManager;

import dev.belsara.app.PlayerActivity;

import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

import org.json.JSONObject;

public final class PlayerTickTask implements Runnable {
    public final PlayerActivity activity;
    public final byte type;

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0: {
                    PlayerActivity activity = this.activity;
                    Handler handler = activity.uiHandler;
                    if (activity.autoHide && !activity.finishing && !activity.destroyed) {
                        Object systemService = activity.getSystemService("accessibility");
                        AccessibilityManager am = null;
                        if (!(systemService instanceof AccessibilityManager)) {
                            systemService = null;
                        }
                        if (systemService != null) {
                            am = (AccessibilityManager) systemService;
                        }
                        boolean touchExploration = am != null && am.isTouchExplorationEnabled();
                        boolean interacting = activity.touching || !activity.pendingDismissals.isEmpty() || activity.progressGestureActive || activity.seekGestureActive || activity.gestureDisabled || activity.speedOverride || touchExploration;
                        Ref.LongRef task = activity.seekDeadline;
                        long currentTime = SystemClock.uptimeMillis();
                        if (interacting) {
                            task.element = currentTime + (long) 5000;
                            handler.postDelayed(this, (long) 500);
                            break;
                        }
                        if (currentTime < task.element) {
                            handler.postDelayed(this, (long) 500);
                            break;
                        }
                        activity.scrubbing = true;
                        try {
                            PlaybackSettingsPanel settingsPanel = activity.settingsPanel;
                            if (settingsPanel != null) {
                                settingsPanel.dismiss();
                            }
                            activity.settingsPanel = null;
                            Dialog tipDialog = activity.dialog;
                            if (tipDialog != null) {
                                tipDialog.dismiss();
                            }
                            activity.dialog = null;
                            DanmakuManager danmakuManager = activity.danmakuManager;
                            if (danmakuManager != null) {
                                danmakuManager.dismissPanel();
                            }
                            activity.setChromeVisible(false, true);
                            PlayerControls chrome = activity.chrome;
                            if (chrome == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("chrome");
                                throw null;
                            }
                            chrome.tipBar.setVisibility(8);
                            chrome = activity.chrome;
                            if (chrome == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("chrome");
                                throw null;
                            }
                            chrome.hintContainer.setVisibility(8);
                            break;
                        } finally {
                            activity.scrubbing = false;
                            handler.removeCallbacks((Runnable) this);
                        }
                    }
                    break;
                }
                default: {
                    PlayerActivity activity = this.activity;
                    Handler handler = activity.uiHandler;
                    MediaPlayer2 mp = activity.player;
                    long tickNow = SystemClock.elapsedRealtime();
                    if (mp != null && !activity.finishing) {
                        PlaylistSelection activeSelection = activity.currentChannelSession();
                        if (activeSelection != null) {
                            boolean playWanted = activity.playWhenReady && !activity.progressGestureActive;
                            boolean liveMode = activity.firstFrameShown;
                            boolean buffering = mp.isBuffering();
                            AbstractCollection selectedTracks = activeSelection.selectedIndices;
                            if (!playWanted) {
                                activeSelection.positionMs = null;
                                activeSelection.durationMs = null;
                            } else if (liveMode && !buffering) {
                                activeSelection.positionMs = null;
                                Long stalledSince = activeSelection.durationMs;
                                if (stalledSince == null) {
                                    stalledSince = tickNow;
                                    activeSelection.durationMs = stalledSince;
                                }
                                if (stalledSince != null && tickNow - stalledSince >= (long) 30000) {
                                    if (selectedTracks.size() > 1 || activeSelection.loading) {
                                        selectedTracks.clear();
                                        selectedTracks.add(activeSelection.selectedTrack);
                                        activeSelection.loading = false;
                                    }
                                }
                            } else {
                                long limit;
                                activeSelection.durationMs = null;
                                Long waitingSince = activeSelection.positionMs;
                                long startedAt;
                                if (waitingSince != null) {
                                    startedAt = waitingSince;
                                } else {
                                    activeSelection.positionMs = tickNow;
                                    startedAt = tickNow;
                                }
                                if (tickNow - startedAt >= (limit = liveMode ? (long) 15000 : (long) 12000)) {
                                    String msg = activity.firstFrameShown ? "LIVE_BUFFER_TIMEOUT" : "LIVE_FIRST_FRAME_TIMEOUT";
                                    activity.handleLiveError(msg);
                                    if (activity.player == mp) {
                                        handler.postDelayed(this, 500L);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    PlaylistSelection uiSelection;
                    if (activity.liveReconnecting && (uiSelection = activity.currentChannelSession()) != null) {
                        Long reconnectSince = uiSelection.durationMs;
                        if (reconnectSince != null && tickNow - reconnectSince >= (long) 30000) {
                            activity.liveReconnecting = false;
                        }
                    }
                    Number seekTarget = activity.seekTarget;
                    if (seekTarget != null) {
                        long target = seekTarget.longValue();
                        MediaPlayer2 running = activity.player;
                        if (running != null && Math.abs(running.getPosition() - target) < (long) 2000
                                && running.getPosition() < running.getDuration() - (long) 5000) {
                            activity.seekPending = false;
                            activity.seekTarget = null;
                        }
                    }
                    activity.applyAutoOrientation();
                    // Remembers the video resolution per media and group, keeping the preferences file bounded.
                    saveQuality: {
                        if (activity.firstFrameShown && !StringUtils2.isNullOrEmpty(activity.mediaKey) && !activity.isLiveStream()) {
                            MediaPlayer2 running = activity.player;
                            if (running != null) {
                                Pair videoSize = running.getCurrentPair();
                                if (videoSize != null) {
                                    Object ext = videoSize.second;
                                    Object cur = videoSize.first;
                                    ChannelItem channel = activity.queue;
                                    LinkEntry entry;
                                    if (channel != null) {
                                        ArrayList sources = channel.sources;
                                        entry = (LinkEntry) CollectionsKt.getOrNull(sources, channel.rank);
                                    } else {
                                        entry = null;
                                    }
                                    EpisodeSelection episode;
                                    if (entry == null) {
                                        episode = activity.savedEpisode;
                                    } else {
                                        episode = null;
                                    }
                                    String group;
                                    if (entry == null || (group = entry.group) == null) {
                                        if (episode == null) {
                                            break saveQuality;
                                        }
                                        group = episode.group;
                                    }
                                    String episodeName;
                                    if (entry == null || (episodeName = entry.episode) == null) {
                                        if (episode != null) {
                                            episodeName = episode.episode;
                                        } else {
                                            episodeName = activity.episodeLabel;
                                        }
                                    }
                                    MediaCacheHolder mediaCacheHolder = PreloadCache.get(activity.sessionId);
                                    String empty = "";
                                    String trackId;
                                    if (mediaCacheHolder != null) {
                                        StreamSource item = mediaCacheHolder.request;
                                        if (item != null) {
                                            String name = item.name;
                                            String sourceId = item.sourceId;
                                            if (!StringUtils2.isNullOrEmpty(sourceId)) {
                                                trackId = CoroutineUtil.toKey("id:".concat(sourceId));
                                            } else if (!StringUtils2.isNullOrEmpty(name)) {
                                                trackId = CoroutineUtil.toKey("name:".concat(name));
                                            } else {
                                                trackId = "";
                                            }
                                        } else {
                                            trackId = null;
                                        }
                                    } else {
                                        trackId = null;
                                    }
                                    if (trackId == null) {
                                        trackId = "";
                                    }
                                    String stateKey = activity.mediaKey + "|" + group + "|" + episodeName + "|" + trackId + "|" + cur + "|" + ext;
                                    if (!Intrinsics.areEqual(activity.pendingTitle, stateKey)) {
                                        activity.pendingTitle = stateKey;
                                        String mediaKey = activity.mediaKey;
                                        int width = ((Number) cur).intValue();
                                        int height = ((Number) ext).intValue();
                                        if (!StringUtils2.isNullOrEmpty(mediaKey) && !StringUtils2.isNullOrEmpty(group)
                                                && 1 <= width && width < 32769 && 1 <= height && height < 32769) {
                                            SharedPreferences p = activity.getSharedPreferences("video_quality", 0);
                                            SharedPreferences.Editor editor = p.edit();
                                            MessageDigest md = MessageDigest.getInstance("SHA-256");
                                            byte[] byArray = StringFormat.join(mediaKey, "\u0000", group).getBytes(Charsets.UTF_8);
                                            byte[] bytes = md.digest(byArray);
                                            StringBuilder hex = new StringBuilder();
                                            hex.append("");
                                            int index = 0;
                                            for (byte digestByte : bytes) {
                                                index++;
                                                if (index > 1) {
                                                    hex.append("");
                                                }
                                                hex.append(String.format("%02x", Arrays.copyOf(new Object[]{digestByte}, 1)));
                                            }
                                            hex.append("");
                                            String key = hex.toString();
                                            if (!p.contains(key)) {
                                                ArrayList keys = new ArrayList<>();
                                                for (Object element : p.getAll().entrySet()) {
                                                    if (!Intrinsics.areEqual(((Map.Entry) element).getKey(), "selection")) {
                                                        keys.add(element);
                                                    }
                                                }
                                                List old = CollectionsKt.sortedWith(keys, new KeyedComparator((byte) 12));
                                                int overflow = p.getAll().size() - 127;
                                                Iterator iterator = CollectionsKt.take(old, overflow < 0 ? 0 : overflow).iterator();
                                                while (iterator.hasNext()) {
                                                    editor.remove((String) ((Map.Entry) iterator.next()).getKey());
                                                }
                                            }
                                            Object parsed;
                                            try {
                                                String stored = p.getString(key, "");
                                                parsed = new JSONObject(stored != null ? stored : empty);
                                            } catch (Throwable throwable) {
                                                parsed = new ResultFailure(throwable);
                                            }
                                            JSONObject json = (JSONObject) (Result.exceptionOrNull(parsed) != null ? new JSONObject() : parsed);
                                            editor.putString(key, json.put("w", width).put("h", height).put("episode", StringUtils2.truncate(episodeName, 100)).put("candidate", trackId).put("time", System.currentTimeMillis()).toString()).apply();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    activity.updateChrome();
                    activity.writeDebugState();
                    if (!activity.episodeLoading) {
                        ChannelItem selection = activity.queue;
                        if (selection != null) {
                            int nextIndex = selection.rank + 1;
                            long hiddenMs = SystemClock.elapsedRealtime();
                            WarmEpisode pending = activity.pendingSnapshot;
                            if (pending != null && hiddenMs - pending.readyAt >= (long) 180000) {
                                activity.clearPendingState(true);
                            }
                            if (activity.autoHide && activity.firstFrameShown && activity.playWhenReady && !activity.progressGestureActive && !activity.seekGestureActive && !activity.finishing && !activity.switching && activity.isNearEndOfEpisode() && nextIndex >= 0 && nextIndex < selection.sources.size()) {
                                MediaPlayer2 player = activity.player;
                                if (player != null && player.isReady()) {
                                    if (!activity.hiddenOverlay && activity.pendingSnapshot == null && hiddenMs >= activity.trimDeadline) {
                                        ActivityManager activityManager = activity.getSystemService(ActivityManager.class);
                                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                                        if (activityManager != null) {
                                            activityManager.getMemoryInfo(mi);
                                        }
                                        if (mi.lowMemory) {
                                            activity.trimDeadline = hiddenMs + 30000L;
                                        } else {
                                            activity.hiddenOverlay = true;
                                            int episodeIndex = selection.rank;
                                            long currentSessionId = activity.sessionId;
                                            activity.overlayJob = AppHelpers.startAsyncDefault(RegexUtil.lifecycleScope(activity), null, null, new EpisodePreloader(activity, currentSessionId, selection, episodeIndex, nextIndex), 3);
                                        }
                                    }
                                } else {
                                    activity.clearPendingState(false);
                                }
                            } else {
                                activity.clearPendingState(false);
                            }
                        }
                    }
                    activity.updateDanmakuButton();
                    MediaPlayer2 player = activity.player;
                    if (player != null) {
                        DanmakuManager danmakuManager = activity.danmakuManager;
                        if (danmakuManager != null) {
                            long position = player.getPosition();
                            boolean playing = player.isPlaying() && !player.isBuffering() && !activity.progressGestureActive && !activity.seekGestureActive;
                            float speed = activity.speedOverride ? CacheSizer.longPressSpeed(activity) : activity.playbackSpeed;
                            boolean interactive = !activity.isLiveStream() && !activity.isPipActive();
                            danmakuManager.updateView(position, playing, speed, interactive);
                        }
                    }
                    if (SystemClock.elapsedRealtime() - activity.lastSave > (long) 5000) {
                        activity.savePlaybackPosition();
                        activity.lastSave = SystemClock.elapsedRealtime();
                    }
                    handler.postDelayed(this, 500L);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PlayerTickTask(PlayerActivity playerActivity, byte type) {
        this.type = type;
        this.activity = playerActivity;
    }
}
