/*
 * Each click reads PlaybackController.service at that moment, so clicks made while it is null do
 * nothing. The step, -1 or 1, is passed to loadItem along with false.
 */
package unnamed;

import android.view.View;

import dev.belsara.app.AudioPlaybackService;

/**
 * 播放切换按钮的点击监听器。
 * action 为 0 时让播放服务后退一项，否则前进一项。
 */
public final class PlaybackClickListener implements View.OnClickListener{
    public final byte action;
    public PlaybackClickListener(byte action){this.action=action;}
    @Override public final void onClick(View view){switch(action){case 0:{AudioPlaybackService service=PlaybackController.service;if(service!=null)service.loadItem(-1,false);return;} default:{AudioPlaybackService service=PlaybackController.service;if(service!=null)service.loadItem(1,false);return;}}}
}
