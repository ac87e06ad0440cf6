package unnamed;

import android.app.Dialog;

/**
 * Follows the lifecycle of an activity for one owner, chosen by kind. Kind 0 keeps a restore in
 * progress visible: its progress sheet is shown again when the (recreated) activity starts and is
 * closed when the activity is destroyed. Kind 2 closes a sheet and kind 3 a dialog when their
 * activity is destroyed. Kind 4 lets a saved-state registry save only between start and stop.
 */
public final class ArgCallback implements PairHandler {
    public final byte kind;
    public final Object owner;

    public ArgCallback(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handle(ResultProvider2 source, LifecycleEvent event) {
        switch (this.kind) {
            case 0: {
                BackupRestoreManager manager = (BackupRestoreManager) this.owner;
                if (event == LifecycleEvent.ON_START) {
                    if (BackupRestoreManager.busy) {
                        manager.showRestoreProgress();
                    }
                } else if (event == LifecycleEvent.ON_DESTROY) {
                    SheetDialog progress = manager.progressDialog;
                    if (progress != null) {
                        progress.dismissImmediately();
                    }
                    manager.progressDialog = null;
                }
                return;
            }
            case 2:
                if (event == LifecycleEvent.ON_DESTROY) {
                    ((SheetDialog) this.owner).dismissImmediately();
                }
                return;
            case 3:
                if (event == LifecycleEvent.ON_DESTROY) {
                    ((Dialog) this.owner).dismiss();
                }
                return;
            default:
                if (event == LifecycleEvent.ON_START) {
                    ((StateRegistry) this.owner).allowSaving = true;
                } else if (event == LifecycleEvent.ON_STOP) {
                    ((StateRegistry) this.owner).allowSaving = false;
                }
        }
    }
}
