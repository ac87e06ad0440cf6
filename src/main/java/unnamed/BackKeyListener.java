/*
 * Handles keys on the playback settings dialog. Releasing back returns to the options root view
 * while the back button is visible, and otherwise dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PlaybackSettingsPanel host;

    public BackKeyListener(PlaybackSettingsPanel host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the release navigates.
        if (keyCode == 4 && event.getAction() == 1) {
            PlaybackSettingsPanel host = this.host;
            if (host.backButton.getVisibility() == 0) {
                RootView showRoot = host.optionsController;
                // optionsController must be set before back is released here.
                if (showRoot == null) {
                    Intrinsics.throwUninitialized("showRoot");
                    throw null;
                }
                showRoot.show();
                return true;
            }
            host.dialog.dismiss();
            return true;
        }
        // The back press's down event is also consumed.
        return keyCode == 4;
    }
}
