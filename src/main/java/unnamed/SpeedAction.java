package unnamed;

import kotlin.Unit;

/**
 * The player's slower (kind 0) and faster (kind 1) speed buttons: each steps the speed one preset
 * down or up through the given callback, which takes the direction, -1 or 1.
 */
public final class SpeedAction implements Task {
    public final Callback2 onChangeSpeed;
    public final byte kind;

    public SpeedAction(Callback2 onChangeSpeed, byte kind) {
        this.onChangeSpeed = onChangeSpeed;
        this.kind = kind;
    }

    @Override
    public final Object run() {
        this.onChangeSpeed.invoke(Integer.valueOf(this.kind == 0 ? -1 : 1));
        return Unit.INSTANCE;
    }
}
