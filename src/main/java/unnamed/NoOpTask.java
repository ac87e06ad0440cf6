package unnamed;

import kotlin.Unit;

/**
 * The action that an optional callback defaults to: it does nothing. kind tells which default it
 * stands for (6 a load's failure callback, 7 its success callback).
 */
public final class NoOpTask implements Task {
    public final byte kind;

    public NoOpTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object run() {
        return Unit.INSTANCE;
    }
}
