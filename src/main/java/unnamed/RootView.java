package unnamed;

import kotlin.Unit;
import android.widget.LinearLayout;

/**
 * The root view of the playback settings panel: one row per setting, each opening its section or
 * running its action. show() rebuilds it in the panel's body; the sections come back here through
 * the back button, the back key and a picked option.
 *
 * The listeners get the picked value: speedListener the speed, aspectListener, engineListener and
 * orientationListener the option key, and the four switch listeners of "更多设置" the switch state.
 * danmakuMenu and routeMenu open their own dialogs, so the panel closes first; danmakuToggle flips
 * a state and the root view is shown again. live hides the speed row and the seek-only switches.
 */
public final class RootView {
    public final PlaybackSettingsPanel panel;
    public final boolean live;
    public final PlayerAction danmakuToggle;
    public final PlayerAction routeMenu;
    public final SeekListener engineListener;
    public final SeekListener speedListener;
    public final String section;
    public final SeekListener aspectListener;
    public final SeekListener swipeSeekListener;
    public final PlayerAction danmakuMenu;
    public final SeekListener gestureListener;
    public final SeekListener orientationListener;
    public final SeekListener longPressListener;
    public final SeekListener hardwareDecodeListener;

    public RootView(PlaybackSettingsPanel panel, boolean live, PlayerAction danmakuToggle, PlayerAction routeMenu,
                    SeekListener engineListener, SeekListener speedListener, String section, SeekListener aspectListener,
                    SeekListener swipeSeekListener, PlayerAction danmakuMenu, SeekListener gestureListener,
                    SeekListener orientationListener, SeekListener longPressListener, SeekListener hardwareDecodeListener) {
        this.panel = panel;
        this.live = live;
        this.danmakuToggle = danmakuToggle;
        this.routeMenu = routeMenu;
        this.engineListener = engineListener;
        this.speedListener = speedListener;
        this.section = section;
        this.aspectListener = aspectListener;
        this.swipeSeekListener = swipeSeekListener;
        this.danmakuMenu = danmakuMenu;
        this.gestureListener = gestureListener;
        this.orientationListener = orientationListener;
        this.longPressListener = longPressListener;
        this.hardwareDecodeListener = hardwareDecodeListener;
    }

    /** Rebuilds the root rows; the back button hides, since this is the top level. */
    public final void show() {
        PlaybackSettingsPanel panel = this.panel;
        LinearLayout container = panel.optionsContainer;
        container.removeAllViews();
        panel.backButton.setVisibility(8);
        panel.titleView.setText("\u64ad\u653e\u8bbe\u7f6e");
        if (!this.live) {
            container.addView(PlaybackSettingsPanel.createIconRow(panel, "speed", "\u64ad\u653e\u901f\u5ea6",
                    SpeedFormatter.format(panel.currentSpeed), () -> {
                        PlaybackSettingsPanel.showSpeedOptions(panel, this.speedListener, this.section);
                        return Unit.INSTANCE;
                    }));
        }
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "aspect", "\u753b\u9762\u6bd4\u4f8b",
                labelOf(panel.currentAspect, "fit", "\u9002\u5e94", "crop", "\u88c1\u5207", "stretch", "\u62c9\u4f38"),
                new ActionTask2(panel, this.aspectListener, (byte) 16)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "engine", "\u64ad\u653e\u5f15\u64ce",
                labelOf(panel.title, "exo", "ExoPlayer", "mpv", "MPV"),
                new ActionTask2(panel, this.engineListener, (byte) 15)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "rotate", "\u5c4f\u5e55\u65b9\u5411",
                labelOf(panel.label, "auto", "\u6309\u89c6\u9891\u81ea\u52a8", "landscape", "\u6a2a\u5c4f", "portrait", "\u7ad6\u5c4f"),
                new ActionTask2(panel, this.orientationListener, (byte) 17)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "danmaku", "\u5f39\u5e55\u8bbe\u7f6e",
                "\u5339\u914d\u4e0e\u663e\u793a", new ActionTask2(panel, this.danmakuMenu, (byte) 13)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "danmaku", "\u5f39\u5e55\u5f00\u5173",
                "\u663e\u793a\u6216\u9690\u85cf\u5f39\u5e55", new ActionTask2(this.danmakuToggle, panel, (byte) 14)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "episodes", "\u64ad\u653e\u7ebf\u8def",
                "\u66f4\u6362\u7ebf\u8def", new ActionTask2(panel, this.routeMenu, (byte) 13)));
        container.addView(PlaybackSettingsPanel.createIconRow(panel, "settings", "\u66f4\u591a\u8bbe\u7f6e",
                "\u624b\u52bf\u4e0e\u89e3\u7801", new TaskRunner(panel, this.live, this.swipeSeekListener,
                        this.gestureListener, this.longPressListener, this.hardwareDecodeListener, (byte) 1)));
    }

    // The label paired with key in the (key, label) pairs, or the key itself when none is.
    private static String labelOf(String key, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i].equals(key)) {
                return pairs[i + 1];
            }
        }
        return key;
    }
}
