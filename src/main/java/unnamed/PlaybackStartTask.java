/*
 * Runs once per load when the first frame arrives, and only for the load generation it was created
 * for. It stores the channel line choice and the recent-channel list, saves a play result, and
 * records first-frame timing. It clears resume data when playback had ended, hides the loading UI,
 * and may show a resume tip with a play-from-start button. Every step reads or writes
 * PlayerActivity state on the instance it was given.
 */
package unnamed;

import kotlin.Unit;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.PlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackStartTask implements Task {
    public final PlayerActivity activity;
    public final int index;
    public final long timeMs;

    public PlaybackStartTask(PlayerActivity activity, int index, long timeMs) {
        this.activity = activity;
        this.index = index;
        this.timeMs = timeMs;
    }

    @Override
    public Object run() {
        BannerOverlay episodeSlide;
        String success;
        ChannelItem queue;
        LinkEntry entry;
        PlayerActivity activity = this.activity;
        int index = this.index;
        long timeMs = this.timeMs;

        PlayerActivity instance = activity;
        // Tasks from an older load have an index that no longer matches loadGeneration and do
        // nothing. Setting firstFrameShown below makes any later run for the same load a no-op.
        if (instance.isStarted && index == instance.loadGeneration && !instance.firstFrameShown) {
            // While a backup or restore is busy, firstFrameShown stays false, so a later run can
            // still do this work.
            if (!BackupRestoreManager.busy) {
                instance.firstFrameShown = true;
                episodeSlide = instance.episodeSlide;
                if (episodeSlide == null) {
                    // throwUninitializedPropertyAccessException always throws, and throw null only
                    // ends the branch for the compiler. The same pattern guards chrome below.
                    Intrinsics.throwUninitializedPropertyAccessException("episodeSlide");
                    throw null;
                }
                // The message fades out over 120 ms only when a deadline is set. ViewTask kind 1
                // runs when the fade ends.
                if (episodeSlide.deadlineMillis != 0) {
                    episodeSlide.messageView.animate()
                            .alpha(0.0f)
                            .setInterpolator(episodeSlide.interpolator)
                            .setDuration(120L)
                            .withEndAction(new ViewTask(episodeSlide, (byte) 1))
                            .start();
                }
                PlaylistSelection sessionState = instance.currentChannelSession();
                if (sessionState != null) {
                    Integer start = sessionState.rangeStart;
                    int position = sessionState.packetIndex;
                    // Moves the old start into rangeEnd only when the position changed. Example:
                    // rangeStart 3 and packetIndex 5 give rangeEnd 3 and rangeStart 5; a second
                    // run at 5 changes nothing.
                    if (start == null || start != position) {
                        sessionState.rangeEnd = sessionState.rangeStart;
                        sessionState.rangeStart = Integer.valueOf(position);
                    }
                    M3uChannelStore channelStore = instance.sourceResolver();
                    M3uChannelRef currentItem = sessionState.getCurrentItem();
                    Channel selectedTrack = sessionState.getSelectedTrack();
                    // These getClass() calls throw NullPointerException if the store, item or
                    // track is null, before any preference is written.
                    channelStore.getClass();
                    currentItem.getClass();
                    selectedTrack.getClass();
                    
                    // The recent list is rebuilt with the current key first, every other copy of
                    // it removed, and the list capped at 100. For example, recents [a, b, c] with
                    // current b become [b, a, c].
                    ArrayList recentKeys = channelStore.getRecentChannels();
                    List currentKey = CollectionsKt.listOf(currentItem.buildKey());
                    
                    ArrayList filteredRecent = new ArrayList();
                    int cnt = recentKeys.size();
                    for (int j = 0; j < cnt; j++) {
                        String item = (String) recentKeys.get(j);
                        if (!Intrinsics.areEqual(item, currentItem.buildKey())) {
                            filteredRecent.add(item);
                        }
                    }
                    
                    List combined = CollectionsKt.plus(currentKey, filteredRecent);
                    List finalRecent = CollectionsKt.take(combined, 100);
                    
                    // One editor collects the line choice, the new recents string and all
                    // removals, then apply() writes them together.
                    SharedPreferences.Editor editor = channelStore.preferences.edit()
                            .putString("line:" + currentItem.buildKey(), selectedTrack.getId())
                            .putString("recents", CollectionUtils.joinToString(finalRecent, ",", null, null, null, 62));
                    
                    // Keys that dropped out of the capped list lose their "line:" entry. For
                    // example, with 100 recents and a new key at the front, the 100th old key is
                    // evicted and its line removed.
                    ArrayList removableRecent = new ArrayList();
                    int countRecent = recentKeys.size();
                    for (int k = 0; k < countRecent; k++) {
                        String item = (String) recentKeys.get(k);
                        if (!finalRecent.contains(item)) {
                            removableRecent.add(item);
                        }
                    }
                    
                    int removeCount = removableRecent.size();
                    for (int k = 0; k < removeCount; k++) {
                        String item = (String) removableRecent.get(k);
                        editor.remove("line:" + item);
                    }
                    
                    editor.apply();
                    instance.updateChannelButtons();
                }
                
                // The result title comes from the queue entry at rank. If there is no queue, the
                // rank is out of range, or the title is null, the saved episode's group is used
                // instead. No result is saved when both are missing.
                queue = instance.queue;
                if (queue != null) {
                    ArrayList sources = queue.sources;
                    if ((entry = (LinkEntry) CollectionsKt.getOrNull(sources, queue.rank)) != null) {
                        success = entry.title;
                    } else {
                        success = null;
                    }
                    
                    if (success == null) {
                        EpisodeSelection episodeRef = instance.savedEpisode;
                        if (episodeRef != null) {
                            success = episodeRef.group;
                        } else {
                            success = null;
                        }
                    }
                } else {
                    EpisodeSelection episodeRef = instance.savedEpisode;
                    if (episodeRef != null) {
                        success = episodeRef.group;
                    } else {
                        success = null;
                    }
                }
                
                if (success != null) {
                    PlaybackUtils.savePlayResult(instance, instance.mediaKey, success, true);
                }
                
                AtomicLong succLong = HttpTracing.counter;
                // Records the first-frame event with the timeMs captured when the task was
                // created.
                HttpTracing.recordOk(CoalescePolicy.FIRST_FRAME, timeMs, null, 28);
                
                // Resume state is reset when it was already cleared, or when a player exists and
                // reports it has ended.
                boolean needsReset = instance.resumeCleared;
                if (needsReset) {
                    needsReset = true;
                } else {
                    MediaPlayer2 playerCheck = instance.player;
                    if (playerCheck == null || !playerCheck.isEnded()) {
                        needsReset = false;
                    } else {
                        needsReset = true;
                    }
                }
                
                if (needsReset) {
                    instance.resumeCleared = true;
                    instance.resumePosition = 0;
                    instance.resumeTipPending = false;
                    
                    SharedPreferences.Editor editor = ((SharedPreferences) instance.positionPrefsProvider.getValue()).edit();
                    String key = instance.episodeKey;
                    String resultKey;
                    // A blank episodeKey falls back to resumeKey(), so both removals then hit the
                    // same key.
                    if (StringUtils2.isBlank(key)) {
                        resultKey = instance.resumeKey();
                    } else {
                        resultKey = key;
                    }
                    
                    editor.remove(resultKey).remove(instance.resumeKey()).apply();
                    // Speed returns to 1.0 on both the stored field and the live player, if there
                    // is one.
                    instance.playbackSpeed = 1.0f;
                    MediaPlayer2 playerVal = instance.player;
                    if (playerVal != null) {
                        playerVal.setSpeed(1.0f);
                    }
                }
                
                // Only non-live playback records the episode label, and only under a non-blank
                // mediaKey.
                if (!instance.isLiveStream()) {
                    String mKey = instance.mediaKey;
                    if (StringUtils2.isBlank(mKey)) {
                        mKey = null;
                    }
                    
                    if (mKey != null) {
                        instance.getSharedPreferences("episode_resume", 0)
                                .edit()
                                .putString(mKey, instance.episodeLabel)
                                .apply();
                    }
                }
                
                instance.updateGestureFlags();
                instance.hintTimer.pendingAction = null;
                
                PlayerControls chr1 = instance.chrome;
                if (chr1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chrome");
                    throw null;
                }
                // 8 is View.GONE, which hides the loading container and its label.
                chr1.loadingContainer.setVisibility(8);
                
                PlayerControls chr2 = instance.chrome;
                if (chr2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chrome");
                    throw null;
                }
                chr2.loadingLabel.setVisibility(8);
                
                instance.applyAutoOrientation();
                instance.updateChrome();
                
                // The pending flag is cleared even when the controls are hidden, so the tip
                // appears at most once per resume.
                if (instance.resumeTipPending) {
                    instance.resumeTipPending = false;
                    if (instance.controlsVisible) {
                        PlayerControls chr3 = instance.chrome;
                        if (chr3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chrome");
                            throw null;
                        }
                        String timeStr = PlayerActivity.formatTime(instance.resumePosition);
                        // The tip shows the formatted resume position. The added label offers
                        // playback from the start, and a click is handled by ResumeClickListener
                        // kind 1.
                        chr3.tipText.setText("已续播至 " + timeStr);
                        
                        PlayerControls chr4 = instance.chrome;
                        if (chr4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chrome");
                            throw null;
                        }
                        ViewGroup tipBar = chr4.tipBar;
                        TextView startLabel = AppHelpers.createTextView(instance, "从头播放", 12.0f, -4469761, true);
                        startLabel.setPadding(AppHelpers.dpToPx(instance, 14), 0, AppHelpers.dpToPx(instance, 10), 0);
                        // Gravity 17 is CENTER, and the layout params -2 and -1 are WRAP_CONTENT
                        // width and MATCH_PARENT height. The 48 dp minimum height gives a usable
                        // touch target.
                        startLabel.setGravity(17);
                        startLabel.setMinHeight(AppHelpers.dpToPx(instance, 48));
                        startLabel.setFocusable(true);
                        startLabel.setOnClickListener(new ResumeClickListener(instance, (byte) 1));
                        tipBar.addView(startLabel, new LinearLayout.LayoutParams(-2, -1));
                        
                        PlayerControls chr5 = instance.chrome;
                        if (chr5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chrome");
                            throw null;
                        }
                        ViewGroup tipBarFinal = chr5.tipBar;
                        tipBarFinal.setVisibility(0);
                        // holdHintRunnable is posted to uiHandler to run 5000 ms after the tip bar
                        // is shown.
                        instance.uiHandler.postDelayed(instance.holdHintRunnable, 5000L);
                    }
                }
                
                instance.writeDebugState();
            }
        }
        // Unit.INSTANCE is returned whether or not the guards let any work run.
        return Unit.INSTANCE;
    }
}
