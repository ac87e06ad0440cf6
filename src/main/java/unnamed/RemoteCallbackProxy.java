/*
 * Every call other than asBinder fails at once: each RemoteCallback method ignores its caller key,
 * sequence number and other arguments and throws a fresh RemoteException built by unreachable().
 * The one piece of state is the remote binder. asBinder hands it back unchanged, and every
 * exception message names it. No argument is read before the throw, so null or oversized bundles,
 * surfaces and lists fail the same way as valid ones.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

/**
 * A plain stand-in for the binder proxy of a session in another process: the app's controllers
 * reach sessions of its own process only (ConnectionState2 hands them the session itself), so a
 * call through this proxy fails with a RemoteException, which the calling controller logs.
 */
public final class RemoteCallbackProxy implements RemoteCallback {
    /**
     * Public and not final, so whoever creates the proxy assigns it. Until then both asBinder and
     * the exception messages show null.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * A new exception is built on each call, so the stack trace points at the method that was
     * actually called rather than at a shared instance.
     */
    private RemoteException unreachable() {
        return new RemoteException("The session runs in another process and is not reached: " + this.remote);
    }

    /**
     * This pattern repeats in every method below: nothing is queued or sent, and the seq number is
     * dropped, so no result for it will ever arrive.
     */
    @Override
    public final void seekTo(RenderKey caller, int seq, int mediaItemIndex, long positionMs) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void sendUpdate(RenderKey caller, int seq, long positionMs) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void addMediaItemAt(RenderKey caller, int seq, int index, Bundle mediaItem) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void addMediaItemsAt(RenderKey caller, int seq, int index, BundleListHelper mediaItems) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void replaceMediaItem(RenderKey caller, int seq, int index, Bundle mediaItem) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void replaceMediaItems(RenderKey caller, int seq, int fromIndex, int toIndex, BundleListHelper mediaItems) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void removeMediaItem(RenderKey caller, int seq, int index) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void removeMediaItems(RenderKey caller, int seq, int fromIndex, int toIndex) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void onCommand(RenderKey caller, int seq, int fromIndex, int toIndex, int newIndex) throws RemoteException {
        throw unreachable();
    }

    /**
     * The surface is neither read nor released here; it stays with the caller after the exception.
     */
    @Override
    public final void sendSurface(RenderKey caller, int seq, Surface surface) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void setVideoSurfaceWithSize(RenderKey caller, int seq, Surface surface, int width, int height) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void dispatch(RenderKey caller, int seq, int width, int height) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void send(RenderKey caller, int seq, boolean muted, int flags) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void setAudioAttributes(RenderKey caller, int seq, PlayerConfig2 audioAttributes, boolean handleAudioFocus) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void sendMediaMetadata(RenderKey caller, int seq, DefaultMetadata metadata) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void sendFilters(RenderKey caller, int seq, Bundle parameters) throws RemoteException {
        throw unreachable();
    }

    @Override
    public final void sendPlaybackParams(RenderKey caller, int seq, Bundle parameters) throws RemoteException {
        throw unreachable();
    }

    /**
     * The same applies to the result bundle: it is dropped unread when the exception is thrown.
     */
    @Override
    public final void sendResult(RenderKey caller, int seq, Bundle sessionResult) throws RemoteException {
        throw unreachable();
    }
}
