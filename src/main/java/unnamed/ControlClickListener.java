package unnamed;

import android.view.View;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.AudioPlayerActivity;

/**
 * The audio player's controls: kind 0 retries (restores playback), 1 seeks back and 2 forward by
 * the steps in the settings, 3 plays or pauses. Without a running service the seeks do nothing,
 * and retry or play start the service to restore the last item.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final AudioPlayerActivity activity;
    public final byte kind;

    public ControlClickListener(AudioPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AudioPlaybackService service = PlaybackController.service;
        switch (this.kind) {
            case 0:
                PlaybackController.restartService(this.activity);
                return;
            case 1:
                if (service != null) {
                    service.seekTo(service.player.getCurrentPosition() - PlayerPrefs.getRewindSeconds(this.activity) * 1000L);
                }
                return;
            case 2:
                if (service != null) {
                    service.seekTo(service.player.getCurrentPosition() + PlayerPrefs.getForwardSeconds(this.activity) * 1000L);
                }
                return;
            default:
                if (service != null) {
                    service.togglePlayPause();
                } else {
                    PlaybackController.restartService(this.activity);
                }
                return;
        }
    }
}
