package unnamed;

import android.media.AudioManager;

/**
 * Hears the platform's audio focus changes for an AudioFocusController (kind 0). Focus gained is
 * state 2; a transient loss is state 3 (wait); a loss that allows ducking is state 4 (lowered
 * volume), or state 3 when the request pauses instead of ducking; a permanent loss gives the focus
 * up (state 0).
 */
public final class FocusChangeCallback implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController controller;
    public final byte kind;

    public FocusChangeCallback(AudioFocusController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioFocusController controller = this.controller;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                controller.setState(2);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                controller.abandonFocus();
                controller.setState(0);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                controller.setState(3);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                FocusRequestHolder request = controller.focusRequest;
                controller.setState(request != null && request.pauseOnDuck ? 3 : 4);
                break;
            }
            default:
                break;
        }
    }
}
