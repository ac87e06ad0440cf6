/*
 * Runs a submitted task on the next draw of the activity's decor view, using the OnDrawListener
 * that attachTo registers. execute stores the task and forces a redraw, and onDraw runs and clears
 * it. Once the state holder reports ready, or once no task is waiting after the deadline, onDraw
 * posts this object so run removes the listener. Only one task is held: a later execute replaces
 * one that has not yet run.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawFrameExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final BaseActivity2 activity;
    public final long deadlineMillis;
    public boolean listening;
    public Runnable pendingAction;

    public DrawFrameExecutor(BaseActivity2 baseActivity) {
        this.activity = baseActivity;
        // The deadline is ten seconds after construction on the uptime clock.
        this.deadlineMillis = SystemClock.uptimeMillis() + 10000;
    }

    public final void attachTo(View view) {
        if (this.listening) {
            return;
        }
        this.listening = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        Runnable runnable2 = runnable;
        runnable2.getClass();
        this.pendingAction = runnable2;

        View decorView = this.activity.getWindow().getDecorView();
        decorView.getClass();

        if (!this.listening) {
            // When not listening, the decor view posts an EofTask built from this object to the
            // next animation frame.
            decorView.postOnAnimation(new EofTask(this, (byte) 8));
        } else if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            decorView.invalidate();
        } else {
            decorView.postInvalidate();
        }
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        boolean ready;

        Runnable runnable = this.pendingAction;
        if (runnable == null) {
            // Draws with no task waiting are ignored until the deadline passes.
            if (SystemClock.uptimeMillis() <= this.deadlineMillis) {
                return;
            }
            this.listening = false;
            // ViewTreeObserver does not allow an OnDrawListener to be removed inside onDraw, so
            // the removal is posted to run.
            this.activity.getWindow().getDecorView().post(this);
            return;
        }

        runnable.run();
        this.pendingAction = null;

        StateHolder stateHolder = (StateHolder) this.activity.stateHolder.get();
        // ready is read under the holder's lock.
        synchronized (stateHolder.lock) {
            ready = stateHolder.ready;
        }

        if (ready) {
            this.listening = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewTreeObserver viewTreeObserver = this.activity.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.removeOnDrawListener(this);
    }
}
