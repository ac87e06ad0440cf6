package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

/**
 * An audio focus request: the gain asked for, the listener that hears focus changes (on handler),
 * and the audio attributes. From API 26 the platform request is built once here; older versions
 * pass the listener and a stream type to requestAudioFocus.
 */
public final class FocusRequestHolder {
    public final int focusGain;
    public final AudioManager.OnAudioFocusChangeListener listener;
    public final Handler handler;
    public final PlayerConfig2 audioAttributes;
    public final boolean pauseOnDuck;
    public final boolean acceptsDelayedFocusGain;
    public final Object platformRequest;

    public FocusRequestHolder(int focusGain, AudioManager.OnAudioFocusChangeListener listener, Handler handler, PlayerConfig2 audioAttributes, boolean pauseOnDuck, boolean acceptsDelayedFocusGain) {
        this.focusGain = focusGain;
        this.listener = listener;
        this.handler = handler;
        this.audioAttributes = audioAttributes;
        this.pauseOnDuck = pauseOnDuck;
        this.acceptsDelayedFocusGain = acceptsDelayedFocusGain;
        if (Build.VERSION.SDK_INT >= 26) {
            this.platformRequest = new AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(audioAttributes.toPlatform())
                    .setWillPauseWhenDucked(pauseOnDuck)
                    .setAcceptsDelayedFocusGain(acceptsDelayedFocusGain)
                    .setOnAudioFocusChangeListener(listener, handler)
                    .build();
        } else {
            this.platformRequest = null;
        }
    }
}
