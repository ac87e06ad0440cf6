package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A callback for the end of a gesture or a session, chosen by kind: 0 keeps the hero banner page
 * that the user let go on, so HomeView's next bind shows it again; 1 dismisses a sheet that was
 * dragged away, with the fling velocity; 2 hands a media proxy's error on to the listener of its
 * MediaCacheHolder.
 */
public final class ReleaseListener implements Function1, kotlin.jvm.functions.Function2 {
    public final byte kind;
    public final Object target;

    public ReleaseListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                ((HomeView) this.target).state.bannerIndex = ((Number) value).intValue();
                return Unit.INSTANCE;
            case 1:
                ((SheetDialog) this.target).dismissWithVelocity(((Number) value).floatValue());
                return Unit.INSTANCE;
            default:
                return invoke(value, 0);
        }
    }

    @Override
    public final Object invoke(Object code, Object detail) {
        if (this.kind != 2) {
            return invoke(code);
        }
        // Read at call time: the holder's listener can change while the proxy lives.
        kotlin.jvm.functions.Function2 listener = ((MediaCacheHolder) this.target).listener;
        if (listener != null) {
            listener.invoke(code, detail);
        }
        return Unit.INSTANCE;
    }
}
