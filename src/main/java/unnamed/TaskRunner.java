/*
 * Runs one of two deferred actions behind the Task interface. Variant 0 updates MainActivity's
 * remote-route cache and then forwards a bridge request with the two captured callbacks. Any other
 * variant rebuilds the playback panel's more-settings page of switch rows. Fields are set in the
 * constructor and only read in run, so an instance runs the same body every time.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.MainActivity;

import java.util.List;

/**
 * Holds captured arguments and runs one of two bodies in run(), chosen by variant. Each body casts
 * the fields to its own types, so the constructor arguments must match the variant or run() throws
 * ClassCastException.
 */
public final class TaskRunner implements Task {
    /**
     * 0 selects the activity request, and any other value builds the settings page.
     */
    public final byte variant;
    public final Object owner;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Callback2 firstCallback;
    public final Callback2 secondCallback;

    public TaskRunner(Object owner, boolean flag, Object second, Object third, Callback2 firstCallback, Callback2 secondCallback, byte variant) {
        this.variant = variant;
        this.owner = owner;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override
    public final Object run() {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        Callback2 provider = this.secondCallback;
        Callback2 callback = this.firstCallback;
        Object third = this.third;
        Object second = this.second;
        boolean flag = this.flag;
        Object owner = this.owner;
        // The variant selects which captured body runs.
        switch (b) {
            case 0: {
                MainActivity activity = (MainActivity) owner;
                List routes = (List) second;
                String request = (String) third;
                // The flag is stored even when false, but only true replaces the cached routes;
                // false leaves the previous list in place.
                activity.isRemoteLoaded = flag;
                if (flag) {
                    // The cache is cleared and then refilled, so it holds exactly the new routes.
                    activity.cachedRemoteRoutes.clear();
                    activity.cachedRemoteRoutes.addAll(routes);
                }
                activity.sendBridgeRequest(request, callback, provider);
                return unit;
            }
            default: {
                PlaybackSettingsPanel panel = (PlaybackSettingsPanel) owner;
                SeekListener subtitleListener = (SeekListener) second;
                SeekListener bubbleListener = (SeekListener) third;
                SeekListener subtitleSizeListener = (SeekListener) callback;
                SeekListener decodeListener = (SeekListener) provider;
                // Existing rows are removed first, so repeated runs do not stack duplicate
                // switches.
                panel.optionsContainer.removeAllViews();
                // When flag is true only the gesture and decoding switches appear, and the
                // auto-next, seek and speed-up rows are skipped.
                if (!flag) {
                    // Defaults to true when the preference was never written; CallbackDispatcher
                    // variant 16 saves each change.
                    PlaybackSettingsPanel.addSwitchRow(panel, "自动播放下一集", panel.context.getSharedPreferences("settings", 0).getBoolean("auto_next", true), new CallbackDispatcher(panel, (byte) 16));
                }
                panel.titleView.setText("更多设置");
                panel.backButton.setVisibility(0);
                if (!flag) {
                    PlaybackSettingsPanel.addSwitchRow(panel, "滑动快进 / 回退", panel.isLive, new MultiLambda(panel, subtitleListener, (byte) 25));
                }
                PlaybackSettingsPanel.addSwitchRow(panel, "亮度 / 音量手势", panel.isVod, new MultiLambda(panel, bubbleListener, (byte) 26));
                if (!flag) {
                    PlaybackSettingsPanel.addSwitchRow(panel, "长按临时加速", panel.isLocal, new MultiLambda(panel, subtitleSizeListener, (byte) 27));
                }
                PlaybackSettingsPanel.addSwitchRow(panel, "硬件解码", panel.isPremium, new MultiLambda(panel, decodeListener, (byte) 28));
                return unit;
            }
        }
    }
}
