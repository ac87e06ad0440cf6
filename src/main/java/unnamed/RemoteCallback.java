package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

/**
 * What a controller asks of its session (the session's binder, "androidx.media3.session.IMediaSession").
 * Every call names the controller by its stub and carries the sequence number under which the
 * session answers with a SessionResult. In the session's own process the binder is the session's
 * EventSink itself; a session in another process is reached through RemoteCallbackProxy.
 */
public interface RemoteCallback extends IInterface {
    String DESCRIPTOR = "androidx.media3.session.IMediaSession";

    /** Seeks to positionMs in the item at mediaItemIndex. */
    void seekTo(RenderKey caller, int seq, int mediaItemIndex, long positionMs) throws RemoteException;

    /** Seeks to positionMs in the current item. */
    void sendUpdate(RenderKey caller, int seq, long positionMs) throws RemoteException;

    void addMediaItemAt(RenderKey caller, int seq, int index, Bundle mediaItem) throws RemoteException;

    void addMediaItemsAt(RenderKey caller, int seq, int index, BundleListHelper mediaItems) throws RemoteException;

    void replaceMediaItem(RenderKey caller, int seq, int index, Bundle mediaItem) throws RemoteException;

    /** Replaces the items from fromIndex (inclusive) to toIndex (exclusive) with mediaItems. */
    void replaceMediaItems(RenderKey caller, int seq, int fromIndex, int toIndex, BundleListHelper mediaItems) throws RemoteException;

    void removeMediaItem(RenderKey caller, int seq, int index) throws RemoteException;

    void removeMediaItems(RenderKey caller, int seq, int fromIndex, int toIndex) throws RemoteException;

    /** Moves the items from fromIndex to toIndex so that they start at newIndex. */
    void onCommand(RenderKey caller, int seq, int fromIndex, int toIndex, int newIndex) throws RemoteException;

    void sendSurface(RenderKey caller, int seq, Surface surface) throws RemoteException;

    void setVideoSurfaceWithSize(RenderKey caller, int seq, Surface surface, int width, int height) throws RemoteException;

    /** The controller's surface changed size. */
    void dispatch(RenderKey caller, int seq, int width, int height) throws RemoteException;

    /** Mutes or unmutes the device with the volume flags of code. */
    void send(RenderKey caller, int seq, boolean muted, int flags) throws RemoteException;

    void setAudioAttributes(RenderKey caller, int seq, PlayerConfig2 audioAttributes, boolean handleAudioFocus) throws RemoteException;

    /** The playlist's metadata. */
    void sendMediaMetadata(RenderKey caller, int seq, DefaultMetadata metadata) throws RemoteException;

    /** Track selection parameters, as FilterSnapshot.asBundle writes them. */
    void sendFilters(RenderKey caller, int seq, Bundle parameters) throws RemoteException;

    /** Speed and pitch under PlaybackParameters.FIELD_SPEED and FIELD_PITCH. */
    void sendPlaybackParams(RenderKey caller, int seq, Bundle parameters) throws RemoteException;

    /** The controller's answer to a request that the session sent it under seq. */
    void sendResult(RenderKey caller, int seq, Bundle sessionResult) throws RemoteException;
}
