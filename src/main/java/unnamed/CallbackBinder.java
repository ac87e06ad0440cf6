/*
 * A Binder that carries a ByteChunk callback in a public field for whoever receives the binder.
 */
package unnamed;

import android.os.Binder;

public final class CallbackBinder extends Binder {
    public static final int TOKEN;
    public final ByteChunk callback;

    static {
        TOKEN = 0;
    }

    public CallbackBinder(ByteChunk byteChunk) {
        this.callback = byteChunk;
    }
}
