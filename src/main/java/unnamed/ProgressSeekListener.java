package unnamed;

import android.widget.SeekBar;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.AudioPlayerActivity;

/**
 * The audio player's progress bar (0 to 10000 of the duration): while it is dragged (the
 * activity's resumed flag) the state no longer moves it and the time under the thumb shows;
 * letting go seeks there.
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioPlayerActivity activity;
    public final byte kind;

    public ProgressSeekListener(AudioPlayerActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private long positionAt(int progress) {
        long duration = ((PlaybackEvent) PlaybackController.dataHolder.getValue()).duration;
        return duration > 0 ? duration * progress / 10000L : 0L;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.elapsedView != null) {
            this.activity.elapsedView.setText(AudioPlayerActivity.formatDuration(positionAt(progress)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.resumed = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.resumed = false;
        AudioPlaybackService service = PlaybackController.service;
        if (service != null) {
            service.seekTo(positionAt(seekBar.getProgress()));
        }
    }
}
