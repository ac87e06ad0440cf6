package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video surface of a view that draws into a SurfaceTexture: when a new texture arrives
 * (BackgroundTask kind 6) its Surface replaces the old one, every listening player gets it, and
 * the old texture and surface are released. scaleMode is the view's shared scaling mode.
 */
public final class SurfaceTextureOutput {
    public static int scaleMode;
    public SurfaceTexture texture;
    public Surface surface;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
