package unnamed;

import android.content.Context;

/**
 * Opens one of the audio service's preference files on first use; kind 0 is the app's settings,
 * 1 the saved positions by item key, 2 the state that restores the last item.
 */
public final class PrefsProvider implements Task {
    public final Context context;
    public final byte kind;

    public PrefsProvider(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        switch (this.kind) {
            case 0:
                return this.context.getSharedPreferences("settings", 0);
            case 1:
                return this.context.getSharedPreferences("audio_positions", 0);
            default:
                return this.context.getSharedPreferences("audio_state", 0);
        }
    }
}
