/*
 * Listens to both a SurfaceHolder and a TextureView for a MediaSession2 and mirrors their surface
 * into it. A created or available surface is stored in owner.surface, set as the video surface and
 * reported with its size; a destroyed one is cleared to null and reported as 0x0. Each callback
 * first checks that the event comes from the owner's current holder or texture view, so events
 * from a replaced view are ignored.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class VideoSurfaceCallback implements
        SurfaceHolder.Callback,
        TextureView.SurfaceTextureListener{
    public final MediaSession2 owner;
    public VideoSurfaceCallback(MediaSession2 owner){this.owner=owner;}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(owner.surfaceHolder!=holder)return;
        owner.surface=holder.getSurface();
        Rect rect = holder.getSurfaceFrame();
        owner.setVideoSurface(owner.surface,rect.width(), rect.height());
        owner.onSurfaceSizeChanged(rect.width(), rect.height());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes are ignored while the session is not active; from session version 8 a
        // RemoteAction with the new size is also posted.
        if(owner.surfaceHolder!=holder||!owner.isActive())return;
        if(owner.getSessionVersion()>=8){owner.post(new RemoteAction(this,width,height,(byte)0));}
        owner.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(owner.surfaceHolder!=holder)return;
        owner.surface=null;
        owner.setVideoSurface(null,0, 0);
        owner.onSurfaceSizeChanged(0, 0);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTex, int width, int height) {
        if(owner.textureView==null||owner.textureView.getSurfaceTexture()!=surfaceTex)return;
        // A new Surface wraps the texture each time it becomes available.
        owner.surface=new Surface(surfaceTex);
        owner.setVideoSurface(owner.surface,width, height);
        owner.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(
            SurfaceTexture surfaceTex, int width, int height) {
        if(owner.textureView==null||owner.textureView.getSurfaceTexture()!=surfaceTex
           ||!owner.isActive())return;
        // Same rule as surfaceChanged: a RemoteAction with the new size is posted only from
        // session version 8.
        if(owner.getSessionVersion()>=8){owner.post(new RemoteAction(this,width,height,(byte)1));}
        owner.onSurfaceSizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTex) {
        // Returning true lets the TextureView release the SurfaceTexture itself, including
        // textures that do not belong to the owner.
        if(owner.textureView==null||owner.textureView.getSurfaceTexture()!=surfaceTex)return true;
        owner.surface=null;
        owner.setVideoSurface(null,0, 0);
        owner.onSurfaceSizeChanged(0, 0);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

}
