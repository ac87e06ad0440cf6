package unnamed;

import kotlin.Unit;

/**
 * An action tied to a sheet. Kind 1 is the action queued to run once the sheet has been
 * dismissed, and runs it. The other kinds are button actions that close the sheet first and run
 * the action after it has gone (restore all, switch to the live programme).
 */
public final class PendingAction implements Task {
    public final byte kind;
    public final SheetDialog sheet;
    public final Task action;

    public PendingAction(SheetDialog sheet, Task action, byte kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.action = action;
    }

    @Override
    public final Object run() {
        if (this.kind == 1) {
            return this.action.invoke();
        }
        this.sheet.showWhenReady(this.action);
        return Unit.INSTANCE;
    }
}
