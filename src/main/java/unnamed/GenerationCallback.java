package unnamed;

import android.os.Handler;
import android.os.Looper;

import dev.belsara.app.AudioPlaybackService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hears the stream session of one load (code, detail): when the session reports a change of its
 * source while the load is still the service's current one, the service restores the item from
 * its current position on the main thread. A later load makes the callback stale.
 */
public final class GenerationCallback implements Function2 {
    public final AudioPlaybackService service;
    public final int generation;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public GenerationCallback(AudioPlaybackService service, int generation) {
        this.service = service;
        this.generation = generation;
    }

    @Override
    public final Object invoke(Object code, Object detail) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == service.generation && service.currentItem != null) {
                    service.restorePlayback(true);
                }
            }
        });
        return Unit.INSTANCE;
    }
}
