/*
 * Runs work on a Choreographer frame. Mode 0 runs an `EofTask` on the next frame. Mode 1, built
 * from a Context, posts a profile-install task to the main looper after a randomised delay.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final byte mode;
    public final Object target;

    public FrameCallbackTask(EofTask eofTask) {
        this.mode = 0;
        this.target = eofTask;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        switch (this.mode) {
            case 0:
                ((EofTask) this.target).run();
                return;
            default:
                Context context = (Context) this.target;
                // On API 28 and above the handler is asynchronous, so its messages are not held
                // back by synchronization barriers.
                Handler createAsync = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                int max = Math.max(1000, 1);
                int nextInt = random.nextInt(max);
                // The delay is 5000 ms plus a random 0–999 ms, so the task runs between 5000 and
                // 5999 ms after the frame.
                createAsync.postDelayed(new ProfileInstallTask(context, (byte) 0), nextInt + 5000);
                return;
        }
    }

    public FrameCallbackTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.mode = (byte) 1;
        this.target = context;
    }
}
