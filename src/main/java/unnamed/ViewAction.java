package unnamed;

import android.view.View;

/**
 * A job posted for one view. kind 0: gives the focus back to the view after its layout moved it
 * between parents (when it is still attached).
 */
public final class ViewAction implements Runnable {
    public final View view;
    public final byte kind;

    public ViewAction(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0 && this.view.isAttachedToWindow()) {
            this.view.requestFocus();
        }
    }
}
