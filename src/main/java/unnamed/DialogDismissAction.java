package unnamed;

import android.content.DialogInterface;

import dev.belsara.app.PlayerActivity;

/**
 * Runs when a player dialog closes, chosen by kind. Kind 1 (the episode picker) stops following
 * the activity's lifecycle, forgets the dialog as the open one and runs the follow-up action, which
 * shows the controls again. Kind 2 (the settings panel) only runs the action.
 */
public final class DialogDismissAction implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final PlayerActivity activity;
    public final PairHandler lifecycleObserver;
    public final Task action;

    public DialogDismissAction(PlayerActivity activity, PairHandler lifecycleObserver, Task action, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.lifecycleObserver = lifecycleObserver;
        this.action = action;
    }

    public DialogDismissAction(Task action, byte kind) {
        this(null, null, action, kind);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.kind == 1) {
            PlayerActivity activity = this.activity;
            activity.lifecycleRegistry.removeObserver(this.lifecycleObserver);
            // A newer dialog may already have taken the slot; only this one is forgotten.
            if (activity.activeDialog == dialog) {
                activity.activeDialog = null;
            }
        }
        this.action.run();
    }
}
