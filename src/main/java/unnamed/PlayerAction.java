/*
 * Runs one of many player operations against a PlayerActivity, chosen by the byte code passed in
 * at construction, so a single Task type can serve as tap, gesture, toolbar, lookup and callback
 * handler. Each case reads or changes the activity's shared fields, such as controlsVisible,
 * locked, speedBoostActive, pendingLoad and engine, and calls back into the activity's own
 * methods. Some codes work as pairs: 3 starts a seek gesture, 5 starts a long-press speed boost
 * and 6 ends it. State saved by one of these, such as chromeBeforeSeek or
 * speedBoostControlsVisible, is meant for the later step.
 */
package unnamed;

import kotlin.Unit;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.Toast;

import dev.belsara.app.PlayerActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PlayerAction implements Task {
    /**
     * Selects the branch run() takes. It is fixed when the object is built, so one instance always
     * performs the same operation.
     */
    public final byte action;
    public final PlayerActivity activity;

    public PlayerAction(PlayerActivity playerActivity, byte b2) {
        this.action = b2;
        this.activity = playerActivity;
    }

    /**
     * Action cases return Unit. Cases 1, 3 and 5 return a Boolean telling the caller whether the
     * gesture was accepted. Lookup cases return a value: a duration, preferences, a store, a
     * service, an identity or a status string. Code 29 and any code not listed fall to the default
     * branch.
     */
    @Override
    public final Object run() {
        byte b2 = this.action;
        boolean z = false;
        Unit unit = Unit.INSTANCE;
        PlayerActivity playerActivity = this.activity;
        switch (b2) {
            case 0:
                // A single tap while locked only brings up the lock button, so the controls cannot
                // be toggled until the screen is unlocked.
                if (playerActivity.locked) {
                    playerActivity.showLockButton();
                } else {
                    playerActivity.setChromeVisible(!playerActivity.controlsVisible, true);
                }
                return unit;
            case 1:
                // Decides whether an episode swipe may start. It answers false while overlays are
                // off, the player is not ready, picture-in-picture is active, the screen is
                // locked, the activity is finishing, loading or exiting, another gesture, load or
                // resolve is pending, or the danmaku dialog is open.
                if (playerActivity.overlayEnabled && playerActivity.playerReady && !playerActivity.isPipActive() && !playerActivity.locked) {
                    if (playerActivity.finishing || playerActivity.episodeLoading || playerActivity.exiting) {
                    } else {
                        BannerOverlay bannerOverlay = playerActivity.episodeSlide;
                        // A missing episodeSlide ends in an exception instead of a false answer.
                        if (bannerOverlay == null) {
                            CoreHelpers.N("episodeSlide");
                            throw null;
                        } else if (bannerOverlay.slideStartTime != 0L && playerActivity.mediaOverlay.mode != GestureMode.EPISODE || playerActivity.progressGestureActive || playerActivity.seekGestureActive || playerActivity.pendingResolve != null || playerActivity.pendingLoad != null) {
                        } else {
                            DanmakuManager danmakuManager = playerActivity.danmakuManager;
                            if (danmakuManager == null || danmakuManager.dialog == null) {
                                MediaPlayer2 mediaPlayer2 = playerActivity.player;
                                if (mediaPlayer2 != null) {
                                    ChannelItem channelItem = playerActivity.queue;
                                    if (channelItem != null) {
                                        int size = channelItem.sources.size();
                                        // Configuration orientation 1 is portrait.
                                        boolean portrait = playerActivity.getResources().getConfiguration().orientation == 1;
                                        // Live streams and queues with a single source leave z
                                        // false.
                                        if (!playerActivity.isLiveStream()) {
                                            Double fraction = mediaPlayer2.getFraction();
                                            long duration = mediaPlayer2.getDuration();
                                            // In portrait, any queue with more than one source
                                            // qualifies. In landscape, the played fraction must
                                            // lie strictly between 0 and 1, and the duration must
                                            // be from 1 to 900000 inclusive. Example: three
                                            // sources in landscape with fraction 0.4 and duration
                                            // 600000 give true, while fraction 0.0 or null gives
                                            // false.
                                            if (size > 1) {
                                                if (portrait) {
                                                    z = true;
                                                } else if (fraction != null && fraction.doubleValue() > 0.0d && fraction.doubleValue() < 1.0d && 1 <= duration && duration < 900001 && size > 1) {
                                                    z = true;
                                                }
                                            }
                                            return z;
                                        }
                                    }
                                }
                                return z;
                            }
                        }
                    }
                }
                return z;
            case 2:
                // Cancels an episode swipe by sliding the banner back, then applies any pending
                // seek.
                BannerOverlay bannerOverlay2 = playerActivity.episodeSlide;
                if (bannerOverlay2 != null) {
                    bannerOverlay2.slideBack();
                    playerActivity.consumePendingSeek(true);
                    return unit;
                }
                CoreHelpers.N("episodeSlide");
                throw null;
            case 3:
                // Starts a seek gesture. The chrome's visibility is remembered so that ending the
                // seek can restore it, and the pending double-tap hide is cancelled so it cannot
                // fire in the middle of the seek.
                playerActivity.seekGestureActive = playerActivity.beginScrub(false);
                if (playerActivity.seekGestureActive) {
                    playerActivity.chromeBeforeSeek = playerActivity.controlsVisible;
                    playerActivity.uiHandler.removeCallbacks(playerActivity.doubleTapHideRunnable);
                    PlayerControls playerControls = playerActivity.chrome;
                    if (playerControls != null) {
                        // Hides the loading spinner and the controls so that only the seek
                        // overlay, starting at offset 0, is shown.
                        playerControls.loadingContainer.setVisibility(8);
                        playerActivity.setChromeVisible(false, true);
                        playerActivity.showSeekOverlay(0);
                    } else {
                        CoreHelpers.N("chrome");
                        throw null;
                    }
                } else if (!playerActivity.locked) {
                    // When seeking is refused, a short toast says the content cannot be seeked.
                    // The toast is skipped while locked, so a locked screen stays silent.
                    Toast.makeText(playerActivity, "当前内容暂不支持定位", 0).show();
                }
                return Boolean.valueOf(playerActivity.seekGestureActive);
            case 4:
                MediaPlayer2 mediaPlayer22 = playerActivity.player;
                // A missing player reports a duration of 0.
                return mediaPlayer22 != null ? Long.valueOf(mediaPlayer22.getDuration()) : (long) 0;
            case 5:
                PlayerUiUpdater playerUiUpdater = playerActivity.levelHintRunnable;
                Handler handler = playerActivity.uiHandler;
                MediaPlayer2 mediaPlayer23 = playerActivity.player;
                // The long-press speed boost starts only while the player is actually playing and
                // has not reached its end. A duration of 0 or less counts as unknown, so the
                // position check is skipped for it.
                if (mediaPlayer23 != null && playerActivity.playerReady && !playerActivity.locked && !playerActivity.finishing && mediaPlayer23.isReady() && !mediaPlayer23.isEnded() && mediaPlayer23.isPlaying() && (mediaPlayer23.getDuration() <= 0 || mediaPlayer23.getPosition() < mediaPlayer23.getDuration())) {
                    playerActivity.speedBoostActive = true;
                    // Stores whether the controls were visible, so that releasing the press can
                    // bring them back.
                    playerActivity.speedBoostControlsVisible = playerActivity.controlsVisible;
                    // The boost speed comes from CacheSizer.longPressSpeed and is also shown in
                    // the message, followed by a note that releasing the press restores the speed.
                    float computeSpeedHint = CacheSizer.longPressSpeed(playerActivity);
                    mediaPlayer23.setSpeed(computeSpeedHint);
                    PlayerControls playerControls2 = playerActivity.chrome;
                    if (playerControls2 != null) {
                        playerControls2.message.setText(SpeedFormatter.format(computeSpeedHint).concat(" · 松开恢复"));
                        PlayerControls playerControls3 = playerActivity.chrome;
                        if (playerControls3 != null) {
                            playerControls3.message.setVisibility(0);
                            PlayerControls playerControls4 = playerActivity.chrome;
                            if (playerControls4 != null) {
                                playerControls4.tipBar.setVisibility(8);
                                handler.removeCallbacks(playerUiUpdater);
                                // The tip bar is hidden, and the level-hint runnable is reposted
                                // 900 ms out. Removing it first means repeated presses never queue
                                // it twice.
                                handler.postDelayed(playerUiUpdater, 900);
                                // The pending auto-hide is cancelled and the controls are hidden,
                                // so the boost message shows on its own.
                                handler.removeCallbacks(playerActivity.hideControlsRunnable);
                                playerActivity.setChromeVisible(false, true);
                                z = true;
                            } else {
                                CoreHelpers.N("chrome");
                                throw null;
                            }
                        } else {
                            CoreHelpers.N("chrome");
                            throw null;
                        }
                    } else {
                        CoreHelpers.N("chrome");
                        throw null;
                    }
                }
                return z;
            case 6:
                // Does nothing unless a boost is active, so a release without an accepted press
                // leaves speed and controls untouched.
                if (playerActivity.speedBoostActive) {
                    playerActivity.speedBoostActive = false;
                    MediaPlayer2 mediaPlayer24 = playerActivity.player;
                    if (mediaPlayer24 != null) {
                        // Returns to the user's chosen playbackSpeed, not to a fixed 1x.
                        mediaPlayer24.setSpeed(playerActivity.playbackSpeed);
                    }
                    playerActivity.uiHandler.removeCallbacks(playerActivity.levelHintRunnable);
                    PlayerControls playerControls5 = playerActivity.chrome;
                    if (playerControls5 != null) {
                        playerControls5.message.setVisibility(8);
                        // The controls come back only if they were visible when the boost began.
                        // Auto-hide is rescheduled either way.
                        if (playerActivity.speedBoostControlsVisible) {
                            playerActivity.setChromeVisible(true, true);
                        }
                        playerActivity.scheduleHideControls();
                    } else {
                        CoreHelpers.N("chrome");
                        throw null;
                    }
                }
                return unit;
            case 7: {
                ChannelItem channelItem2 = playerActivity.queue;
                PlaybackRecoveryIdentity playbackRecoveryIdentity;
                HongguoInfo hongguoInfo = null;
                // hongguoInfo is filled only when all of these hold: the source id matches, the
                // current episode link has the prefix and is at most 1024 characters long, the
                // payload parses, contentId and episodeId are both strings, the payload is not
                // marked live, and both ids match Codecs.DEFAULT. In every other case it stays
                // null.
                if (channelItem2 != null && (playbackRecoveryIdentity = channelItem2.detail) != null) {
                    String str3 = playbackRecoveryIdentity.sourceId;
                    // An out-of-range rank yields null through getOrNull, and then an empty link,
                    // which fails the prefix check.
                    LinkEntry episodeSource = (LinkEntry) kotlin.collections.CollectionsKt.getOrNull(channelItem2.sources, channelItem2.rank);
                    String str2 = episodeSource != null ? episodeSource.link : null;
                    if (str2 == null) {
                        str2 = "";
                    }
                    // The episode URL carries a URL-encoded JSON payload after the prefix.
                    if (str3.equals("dev.belsara.hongguo") && StringUtils.startsWith(str2, "belsara:episode:", false) && str2.length() <= 1024) {
                        Object parsed;
                        try {
                            // A decode or parse error is caught and wrapped in a Failure. The next
                            // step turns that Failure into null, so a malformed payload only
                            // leaves hongguoInfo null.
                            parsed = new JSONObject(URLDecoder.decode(StringUtils2.removePrefix(str2, "belsara:episode:"), "UTF-8"));
                        } catch (Throwable th) {
                            parsed = new Failure(th);
                        }
                        JSONObject jSONObject2 = (JSONObject) (parsed instanceof Failure ? null : parsed);
                        if (jSONObject2 != null) {
                            Object opt = jSONObject2.opt("contentId");
                            String str4 = opt instanceof String ? (String) opt : null;
                            if (str4 != null) {
                                Object opt2 = jSONObject2.opt("episodeId");
                                String str5 = opt2 instanceof String ? (String) opt2 : null;
                                // A payload without a "live" key reads as not live.
                                if (str5 != null && !jSONObject2.optBoolean("live") && Codecs.DEFAULT.matches(str4) && Codecs.DEFAULT.matches(str5)) {
                                    hongguoInfo = new HongguoInfo(str4, str5);
                                }
                            }
                        }
                    }
                }
                String str6 = playerActivity.mediaKey;
                String str7 = playerActivity.episodeKey;
                String str8;
                // Without a queue title, uses the title text before " · ", e.g. "Show · Ep 3" gives
                // "Show".
                if (channelItem2 == null || (str8 = channelItem2.title) == null) {
                    str8 = StringUtils2.substringBefore(playerActivity.title, " · ");
                }
                String str9 = playerActivity.episodeLabel;
                String str10 = null;
                // The label comes from the queue unless it is blank, then from the intent's
                // content_type extra, and finally falls back to an empty string.
                if (channelItem2 != null) {
                    str10 = channelItem2.label;
                    if (StringUtils2.isBlank(str10)) {
                        str10 = null;
                    }
                }
                if (str10 == null) {
                    str10 = playerActivity.getIntent().getStringExtra("content_type");
                    if (str10 == null) {
                        str10 = "";
                    }
                }
                Integer year;
                // The year comes from the queue first. A content_year extra of 0 or less,
                // including a missing extra, gives null.
                if (channelItem2 == null || (year = channelItem2.year) == null) {
                    int contentYear = playerActivity.getIntent().getIntExtra("content_year", 0);
                    year = contentYear > 0 ? Integer.valueOf(contentYear) : null;
                }
                return new DanmakuIdentity(str6, str7, str8, str9, str10, year, hongguoInfo);
            }
            case 8:
                // Exits through the same path as the toolbar back button, passing the toolbar_back
                // source tag.
                playerActivity.exitPlayer("toolbar_back");
                return unit;
            case 9:
                playerActivity.showSettingsPanel("engine");
                return unit;
            case 10:
                playerActivity.togglePlayPause();
                return unit;
            case 11:
                playerActivity.toggleLock();
                return unit;
            case 12:
                playerActivity.showSettingsPanel("speed");
                return unit;
            case 13:
                // Mode 0 opens the preference files as private to the app.
                return playerActivity.getSharedPreferences("settings", 0);
            case 14:
                return playerActivity.getSharedPreferences("playback_history", 0);
            case 15:
                return new M3uChannelStore(playerActivity);
            case 16:
                return XmltvProgrammeCache.LOCK.obtain(playerActivity);
            case 17:
                return (AudioManager) playerActivity.getSystemService("audio");
            case 18:
                // Cases 18 and 20 post PlayerUiUpdater codes 5 and 6 to the UI thread, so they can
                // be triggered from any thread.
                playerActivity.runOnUiThread(new PlayerUiUpdater(playerActivity, (byte) 5));
                return unit;
            case 19:
                // Reloads the current channel with a message saying it is returning to live.
                playerActivity.loadCurrentChannel("正在返回直播", true);
                return unit;
            case 20:
                playerActivity.runOnUiThread(new PlayerUiUpdater(playerActivity, (byte) 6));
                return unit;
            case 21:
                // Clears the finished load, then briefly shows the controls unless overlays are
                // disabled or a scrub is in progress.
                playerActivity.pendingLoad = null;
                if (playerActivity.overlayEnabled && !playerActivity.scrubbing) {
                    playerActivity.setChromeVisible(true, true);
                    playerActivity.scheduleHideControls();
                }
                return unit;
            case 22:
                // Configuration orientation 2 is landscape. The current screen orientation is used
                // only when no mode is forced and autoOrientation is null.
                int i = playerActivity.getResources().getConfiguration().orientation;
                EnumMode enumMode = EnumMode.PORTRAIT;
                EnumMode enumMode2 = EnumMode.LANDSCAPE;
                if (i == 2) {
                    enumMode = enumMode2;
                }
                String str11 = playerActivity.orientationMode;
                // An explicit "portrait" or "landscape" orientationMode overrides forcePortrait
                // and autoOrientation. Example: with mode "landscape", the effective orientation
                // is LANDSCAPE, so the toggle sets "portrait".
                EnumMode enumMode3 = playerActivity.forcePortrait ? EnumMode.PORTRAIT : playerActivity.autoOrientation;
                String str12 = "portrait";
                if (str11.equals(str12)) {
                    enumMode3 = EnumMode.PORTRAIT;
                } else if (str11.equals("landscape")) {
                    enumMode3 = EnumMode.LANDSCAPE;
                }
                if (enumMode3 != null) {
                    enumMode = enumMode3;
                }
                // Switch to the opposite of the effective orientation.
                if (enumMode != enumMode2) {
                    str12 = "landscape";
                }
                playerActivity.setOrientationMode(str12);
                return unit;
            case 23:
                // Toggles the engine: "mpv" becomes "exo", and any other value, including null,
                // becomes "mpv".
                String str13 = "mpv";
                if (CoreHelpers.a(playerActivity.engine, "mpv")) {
                    str13 = "exo";
                }
                PlaylistSelection currentChannelSession = playerActivity.currentChannelSession();
                if (currentChannelSession != null) {
                    playerActivity.engine = str13;
                    // With an active channel session, a channel that has no entries is retried,
                    // and otherwise the selected line is reloaded on the new engine.
                    if (currentChannelSession.getCurrentItem().channel.entries.isEmpty()) {
                        playerActivity.retryPlayback();
                    } else {
                        playerActivity.switchLiveLine(currentChannelSession.selectedTrack);
                    }
                } else {
                    FetchGate fetchGate = playerActivity.fetchGate;
                    if (fetchGate != null && !fetchGate.isOpen()) {
                        playerActivity.retryPlayback();
                    } else if (playerActivity.channelSession != null || playerActivity.savedLiveChannel == null) {
                        // When an episode or a recovery is pending, a retry is enough. Otherwise
                        // the player is released and playback starts fresh, with playWhenReady set
                        // and finishing cleared so the restart is not treated as an exit.
                        if (playerActivity.pendingEpisode != null || playerActivity.recoveryState != null) {
                            playerActivity.engine = str13;
                            playerActivity.retryPlayback();
                        } else {
                            playerActivity.releasePlayer(false);
                            playerActivity.engine = str13;
                            playerActivity.playWhenReady = true;
                            playerActivity.finishing = false;
                            playerActivity.startPlayback(true);
                        }
                    } else {
                        playerActivity.engine = str13;
                        playerActivity.retryPlayback();
                    }
                }
                return unit;
            case 24:
                ChannelItem channelItem3 = playerActivity.queue;
                // Moves to the next episode by rank. With no queue, rank counts as 0, so the
                // target is 1.
                PlayerActivity.switchEpisode(playerActivity, (channelItem3 != null ? channelItem3.rank : 0) + 1, false, 6);
                return unit;
            case 25:
                playerActivity.toggleDanmaku();
                return unit;
            case 26: {
                String status = null;
                DanmakuManager danmakuManager2 = playerActivity.danmakuManager;
                if (danmakuManager2 != null) {
                    // When danmaku is enabled, the status joins the non-blank parts of platformTag
                    // and statusText with " · ". Example: tag "A" with a blank status gives "A".
                    // With danmaku disabled, the status says it is turned off.
                    if (!danmakuManager2.isDanmakuEnabled()) {
                        status = "弹幕已关闭";
                    } else {
                        Iterable iterable = CollectionUtils.asList(new String[]{danmakuManager2.platformTag, danmakuManager2.statusText});
                        ArrayList arrayList = new ArrayList();
                        for (Object next : iterable) {
                            if (!StringUtils2.isBlank((String) next)) {
                                arrayList.add(next);
                            }
                        }
                        status = CollectionUtils.joinToString(arrayList, " · ", null, null, null, 62);
                    }
                }
                // A missing danmaku manager yields an empty string, never null.
                return status != null ? status : "";
            }
            case 27:
                DanmakuManager danmakuManager3 = playerActivity.danmakuManager;
                if (danmakuManager3 != null) {
                    danmakuManager3.showMenu();
                }
                return unit;
            case 28:
                ChannelItem channelItem4 = playerActivity.queue;
                // Moves to the previous episode by rank. With no queue the target is -1, and
                // switchEpisode decides what to do with it.
                PlayerActivity.switchEpisode(playerActivity, (channelItem4 != null ? channelItem4.rank : 0) - 1, false, 6);
                return unit;
            case 30:
                // The panel's route row; the panel is already closed, so the line chooser opens alone.
                playerActivity.showPanel("choose_route");
                return unit;
            default:
                // Clears the finished resolve, then briefly shows the controls unless overlays are
                // disabled or a scrub is in progress.
                playerActivity.pendingResolve = null;
                if (playerActivity.overlayEnabled && !playerActivity.scrubbing) {
                    playerActivity.setChromeVisible(true, true);
                    playerActivity.scheduleHideControls();
                }
                return unit;
        }
    }
}
