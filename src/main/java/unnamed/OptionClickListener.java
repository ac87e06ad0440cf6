/*
 * Click handler for one option row of a playback settings panel. It stores the row's value as the
 * panel's current speed and hands that to the callback, then either closes the dialog or returns
 * to the root options view.
 */
package unnamed;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final PlaybackSettingsPanel sheet;
    public final float value;
    public final SeekListener callback;
    public final String key;

    public OptionClickListener(PlaybackSettingsPanel playbackSettingsPanel, float value, SeekListener seekListener, String str) {
        this.sheet = playbackSettingsPanel;
        this.value = value;
        this.callback = seekListener;
        this.key = str;
    }

    @Override
    public final void onClick(View view) {
        PlaybackSettingsPanel playbackSettingsPanel = this.sheet;
        playbackSettingsPanel.currentSpeed = Float.valueOf(this.value);
        this.callback.invoke(playbackSettingsPanel.currentSpeed);
        // Only the "speed" key dismisses the dialog; any other key shows the root view again.
        if (this.key.equals("speed")) {
            playbackSettingsPanel.dialog.dismiss();
            return;
        }
        RootView rootView = playbackSettingsPanel.optionsController;
        if (rootView != null) {
            rootView.show();
        } else {
            Intrinsics.throwUninitialized("showRoot");
            throw null;
        }
    }
}
