package unnamed;

import dev.belsara.app.AudioPlaybackService;

import kotlin.Unit;

/**
 * Choices of the audio player's menus. Kind 1 is the speed picker: the picked position of
 * 0.75×, 1×, 1.25×, 1.5× and 2× becomes the speed of the playing item, and the new state is
 * published so the screen and the notification show it.
 */
public final class AudioPlayerCallbacks implements Callback2 {
    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public final byte kind;

    public AudioPlayerCallbacks(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object choice) {
        int index = ((Integer) choice).intValue();
        // Nothing plays without the service, so there is no speed to change then.
        AudioPlaybackService service = PlaybackController.service;
        if (service != null && index >= 0 && index < SPEEDS.length) {
            service.player.i(SPEEDS[index]);
            service.publishState();
        }
        return Unit.INSTANCE;
    }
}
