/*
 * Holds one stored object and a position in microseconds, and serves as two callbacks. sendCommand
 * treats the object as a MediaSession2 and sends an update with the position through its
 * controller stub. resolveChained treats the object as a Bundle, rebuilds a media item from it and
 * makes that item the only one, starting there. Each instance must hold the object type that its
 * method will cast to.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class MediaItemBundleCallback implements SessionCallback2, CallbackApi {
    public final Object value;
    public final long positionUs;

    public MediaItemBundleCallback(long positionUs, Object object) {
        this.value = object;
        this.positionUs = positionUs;
    }

    @Override
    public void sendCommand(RemoteCallback callback, int i) throws RemoteException {
        callback.sendUpdate(((MediaSession2) value).controllerStub, i, this.positionUs);
    }

    @Override
    public Object resolveChained(
            CommandReceiver commandReceiver, MediaItem2 mediaItem2, int controllerInterfaceVersion) {
        Bundle bundle = (Bundle) this.value;
        EngineMediaItem mediaItem;
        try {
            mediaItem = EngineMediaItem.a(mediaItem2.controllerVersion, bundle);
        } catch (RuntimeException e) {
            // A malformed Bundle is logged and turned into a failure result, so the
            // RuntimeException doesn't propagate to the caller.
            MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
            return AppHelpers.createFailure(e);
        }
        // The parsed item becomes a one-element list at index 0, starting at positionUs.
        return commandReceiver.setMediaItems(mediaItem2, EngineImmutableList.n(mediaItem), 0, this.positionUs);
    }
}
