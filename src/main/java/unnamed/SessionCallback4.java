/*
 * A multi-purpose callback whose behavior depends on which entry point is used and on `kind`.
 * `accept` waits for a command's future and sends a SessionResult to the controller. `invoke`
 * reports a position discontinuity to a player listener. `sendCommand` pushes media-item changes
 * to a remote controller. `session`, `payload` and `sequence` change meaning with the constructor
 * used.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class SessionCallback4 implements Callback, SessionCallback2, Action2 {
  /**
   * Set to 0 for position reports, 4 for command results, or any value passed in; `sendCommand`
   * treats 1 as a list insert and everything else as a single-item replace.
   */
  public final byte kind;
  public final int sequence;
  public final Object session;
  public final Object payload;

  @Override
  public final void accept(Object object) {
    CommandReceiver commandReceiver = (CommandReceiver)this.session;
    MediaItem2 mediaItem2 = (MediaItem2)this.payload;
    // `get()` blocks until the command finishes. A null result fails the non-null check, which is
    // not among the caught exceptions.
    Future future = (CommandResult)object;
    SessionResult result;
    try {
      result = (SessionResult)future.get();
      ControlUtils.requireNonNullWithMessage("SessionResult must not be null", result);
    } catch (CancellationException e) {
      MediaUtils.logWarning("MediaSessionStub", "Session operation cancelled", e);
      // Cancellation maps to result code 1. Other failures map to -6 when the cause is
      // UnsupportedOperationException and to -1 otherwise.
      result = new SessionResult(1);
    } catch (ExecutionException | InterruptedException e) {
      MediaUtils.logWarning("MediaSessionStub", "Session operation failed", e);
      result = new SessionResult(e.getCause() instanceof UnsupportedOperationException ? -6 : -1);
    }

    EventSink.sendSessionResult(commandReceiver, mediaItem2, this.sequence, result);
  }

  @Override
  public final Object invoke(Object object) {
    PlaybackPosition2 oldPosition = (PlaybackPosition2)this.session;
    PlaybackPosition2 newPosition = (PlaybackPosition2)this.payload;
    PlayerEventListener2 listener = (PlayerEventListener2)object;

    // Here `sequence` is the discontinuity reason and `session` and `payload` are the old and new
    // positions.
    listener.onPositionDiscontinuity(this.sequence, oldPosition, newPosition);
    return null;
  }

  @Override
  public final void sendCommand(RemoteCallback remoteCallback, int sequence) throws RemoteException {
    RenderKey renderKey;
    switch (this.kind) {
      case 1: {
        // Each item is turned into a bundle for the session's version, and the whole list is sent
        // in one call to be inserted at index `this.sequence`.
        List list = (List)this.payload;
        MediaSession2 mediaSession2 = ((MediaSession2)this.session);
        renderKey = mediaSession2.controllerStub;

          RenderBuilder renderBuilder = ImmutableList.builder();
          int n = 0;

          while (n < list.size()) {
            MediaItem mediaItem = (MediaItem)list.get(n);
            renderBuilder.add(mediaItem.toBundle(mediaSession2.getSessionVersion(), true));
            ++n;
          }

            ImmutableArrayList immutableArrayList = renderBuilder.build();
            BundleListHelper bundleListHelper = new BundleListHelper(immutableArrayList);
            remoteCallback.addMediaItemsAt(renderKey, sequence, this.sequence, bundleListHelper);
        break;
      }
      default: {
        MediaItem mediaItem = (MediaItem)this.payload;
        MediaSession2 session = (MediaSession2)this.session;
        int version = session.getSessionVersion();
        renderKey = session.controllerStub;
        // Controllers at version 2 or higher get a direct replace. Older ones get the new item
        // inserted after the old one and the old one removed. For index 2, the insert goes at 3,
        // the old item at 2 is removed, and the new item ends up at 2.
        if (version >= 2) {
          remoteCallback.replaceMediaItem(renderKey, sequence, this.sequence, mediaItem.toBundle(session.getSessionVersion(), true));
        } else {
          remoteCallback.addMediaItemAt(renderKey, sequence, this.sequence + 1, mediaItem.toBundle(session.getSessionVersion(), true));
          remoteCallback.removeMediaItem(renderKey, sequence, this.sequence);
        }
        break;
      }
    }

  }

  public SessionCallback4(int n, PlaybackPosition2 playbackPosition2, PlaybackPosition2 playbackPosition22) {
    this.kind = 0;

    this.sequence = n;
    this.session = playbackPosition2;
    this.payload = playbackPosition22;
  }

  public SessionCallback4(CommandReceiver commandReceiver, MediaItem2 mediaItem2, int n) {
    this.kind = 4;
    this.session = commandReceiver;
    this.payload = mediaItem2;
    this.sequence = n;
  }

  /**
   * The general constructor; `object3` becomes `kind` and decides the `sendCommand` branch.
   */
  public SessionCallback4(Object object, int n, Object object2, byte object3) {
    this.kind = object3;
    this.session = object;

    this.sequence = n;
    this.payload = object2;
  }
}
