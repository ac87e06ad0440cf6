package unnamed;

import android.view.View;

import dev.belsara.app.PlayerActivity;

/**
 * The "play from start" button of the player's resume tip (kind 1): playback that was resumed at
 * the saved position goes back to the beginning, and the tip closes.
 */
public final class ResumeClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final byte kind;

    public ResumeClickListener(PlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity activity = this.activity;
        activity.resumePosition = 0;
        MediaPlayer2 player = activity.player;
        if (player != null) {
            player.seekTo(0L);
        }
        activity.uiHandler.removeCallbacks(activity.holdHintRunnable);
        PlayerControls chrome = activity.chrome;
        if (chrome != null) {
            // 8 is View.GONE.
            chrome.tipBar.setVisibility(8);
        }
    }
}
