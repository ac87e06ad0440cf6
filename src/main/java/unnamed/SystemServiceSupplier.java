package unnamed;

import android.content.Context;

/** Supplies a system service of a context, by kind. Kind 0 is the AudioManager. */
public final class SystemServiceSupplier implements ObjectWrapper {
    public final Context context;
    public final byte kind;

    public SystemServiceSupplier(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            default:
                return DialogHelper.getAudioManager(context);
        }
    }
}
