package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * Collects the settings of a player before build(): audio attributes, audio focus and noisy
 * handling, wake mode and the suppliers of renderers, load control and media sources. Every
 * setting must be made before build, which makes the Player on the caller's looper.
 */
public final class PlayerBuilder {
    public final Context context;
    public PlayerConfig2 sideData = PlayerConfig2.DEFAULT;
    public boolean handleAudioFocus;
    public boolean handleAudioNoisy;
    public int wakeMode;
    public boolean wakeModeSet;
    public Object renderersSupplier;
    public Object loadControlSupplier;
    public Object mediaSourceSupplier;
    public Looper looper;
    public boolean built;

    public PlayerBuilder(Context context) {
        this.context = context;
    }

    /** The player may be built once; it runs on the builder's looper, else this thread's or the main one. */
    public final PlaybackEngine build() {
        ControlUtils.checkStateFlag(!this.built);
        this.built = true;
        Looper looper = this.looper;
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        return new PlaybackEngine(looper);
    }
}
