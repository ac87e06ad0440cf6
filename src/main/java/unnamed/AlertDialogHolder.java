/*
 * Dialog that reports its interaction state to the hosting PlayerActivity. Touch, key, show and
 * stop events update the touching and pinned flags and then call updatePending. updatePending adds
 * the dialog to the activity's pendingDismissals while either flag is set and removes it
 * otherwise. Except on stop, it then calls scheduleHideControls.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import dev.belsara.app.PlayerActivity;
import dev.belsara.app.R;

import java.lang.reflect.Field;

public final class AlertDialogHolder extends Dialog {
    public final PlayerHost host;

    public boolean touching;

    public boolean pinned;

    public AlertDialogHolder(Context context) {
        super(context, R.style.Theme_BelsaRa_Dialog);
        // Null when the context is not a PlayerHost, which turns every updatePending call into a
        // no-op.
        this.host = context instanceof PlayerHost ? (PlayerHost) context : null;
    }

    public final void updatePending(boolean reschedule) {
        PlayerHost playerHost = this.host;
        if (playerHost != null) {
            boolean active = this.touching || this.pinned;
            // The host is assumed to be a PlayerActivity; any other PlayerHost implementation
            // throws ClassCastException here.
            PlayerActivity playerActivity = (PlayerActivity) playerHost;
            if (active) {
                playerActivity.pendingDismissals.add(this);
            } else {
                playerActivity.pendingDismissals.remove(this);
            }
            if (reschedule) {
                playerActivity.scheduleHideControls();
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getClass();
        // Keys change neither flag, so this only refreshes the dialog's membership and restarts
        // the hide scheduling.
        updatePending(true);
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();
        int actionMasked = motionEvent.getActionMasked();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other actions
        // leave the flag and the pending state alone.
        if (actionMasked == 0) {
            this.touching = true;
            updatePending(true);
        } else if (actionMasked == 1 || actionMasked == 3) {
            this.touching = false;
            updatePending(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onStop() {
        this.touching = false;
        this.pinned = false;
        // Passes false so a stopping dialog leaves pendingDismissals without rescheduling the
        // hiding of controls.
        updatePending(false);
        super.onStop();
    }

    @Override
    public final void show() {
        // show runs first so the window and its decor view exist before the insets listener is
        // installed; requestApplyInsets then makes the listener run at once.
        super.show();
        updatePending(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            DialogInsetsListener dialogInsetsListener = new DialogInsetsListener(this, (byte) 2);
            decorView.setOnApplyWindowInsetsListener(dialogInsetsListener);
            decorView.requestApplyInsets();
        }
    }
}
