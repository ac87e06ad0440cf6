/*
 * Dismisses the held SheetDialog when run. Both switch branches do the same thing, so kind does
 * not change the outcome.
 */
package unnamed;

public final class ReleaseRunnable implements Runnable {
    public final byte kind;
    public final SheetDialog task;

    public ReleaseRunnable(SheetDialog action, byte kind) {
        this.kind = kind;
        this.task = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final SheetDialog task = this.task;
                task.dismiss();
                break;
            } default: {
                final SheetDialog taskmval = this.task;
                taskmval.dismiss();
                break;
            }
        }
    }
}
