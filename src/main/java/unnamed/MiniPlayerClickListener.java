package unnamed;

import android.view.View;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.MainActivity;

/**
 * The taps of the mini player, by kind: 0 the play button plays or pauses (a service that is not
 * running is started to restore the last item); 1 the row and 2 its text open the listening
 * screen; 3 the options button offers to open that screen or stop playback.
 */
public final class MiniPlayerClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public MiniPlayerClickListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            AudioPlaybackService service = PlaybackController.service;
            if (service != null) {
                service.togglePlayPause();
            } else {
                PlaybackController.restartService(activity);
            }
        } else if (kind == 3) {
            MainActivity.showOptionsSheet(activity, activity, "收听选项", CollectionUtils.listOf("打开收听页面", "停止播放"), 0, null, new MainActivityActionHandler(activity, (byte) 0), 24);
        } else {
            PlaybackController.openPlayer(activity);
        }
    }
}
