/*
 * Implements SurfaceHolder around an existing Surface with no real view behind it. It reports a
 * stored frame rectangle, keeps at most one callback, and tells that callback about size changes
 * made through setFixedSize. Canvas locking is unsupported, and the format, type, keep-screen-on
 * and layout-size calls have no effect.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class FakeSurfaceHolder implements SurfaceHolder {
    public final Surface surface;
    public final Rect frame = new Rect();
    /**
     * Only one callback is held, so a later addCallback replaces the earlier one instead of adding
     * a second.
     */
    public SurfaceHolder.Callback callback;

    public FakeSurfaceHolder(Surface surface) {
        this.surface = surface;
    }

    @Override
    public final void addCallback(SurfaceHolder.Callback surfaceHolderCallback) {
        this.callback = surfaceHolderCallback;
    }

    @Override
    public final Surface getSurface() {
        return this.surface;
    }

    @Override
    public final Rect getSurfaceFrame() {
        return this.frame;
    }

    @Override
    public final boolean isCreating() {
        return false;
    }

    @Override
    public final Canvas lockCanvas() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void removeCallback(SurfaceHolder.Callback surfaceHolderCallback) {
        // Clears the callback only when the very same instance is passed, compared by reference,
        // so removing some other callback leaves the current one in place.
        if (this.callback == surfaceHolderCallback) {
            this.callback = null;
        }
    }

    @Override
    public final void setFixedSize(int width, int height) {
        this.frame.set(0, 0, width, height);
        // The frame is updated before the callback runs, so the callback reads the new size from
        // getSurfaceFrame. With no callback registered, only the frame changes.
        SurfaceHolder.Callback callback = this.callback;
        if (callback != null) callback.surfaceChanged(this, 1, width, height);
    }

    @Override
    public final void setFormat(int format) {}

    @Override
    public final void setKeepScreenOn(boolean screenOn) {}

    @Override
    public final void setSizeFromLayout() {}

    @Override
    public final void setType(int surfaceHolderType) {}

    @Override
    public final void unlockCanvasAndPost(Canvas canvas) {}

    @Override
    public final Canvas lockCanvas(Rect rect) {
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the initial frame size without notifying anyone, since no callback can be registered
     * yet.
     */
    public FakeSurfaceHolder(Surface surface, int width, int height) {
        this(surface);
        this.frame.set(0, 0, width, height);
    }
}
