/*
 * Applies a surface to a session player and sends session commands through a remote callback.
 * accept builds a surface holder from the surface and the two ints and stores it on both the sink
 * and the player, or clears both when the surface is null. sendCommand with kind 0 turns a list of
 * media items into a render config for the session's version and sends it. Other kinds send the
 * surface together with the two ints. kind applies only to sendCommand; accept always treats
 * target as an EventSink.
 */
package unnamed;

import android.os.RemoteException;
import android.view.Surface;

import java.util.List;

public final class SurfaceRenderer implements SessionCallback2, Action2 {

    public final byte kind;

    public final Object target;

    public final Object argument;

    public final int first;

    public final int second;

    public SurfaceRenderer(Object target, Object argument, int first, int second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object obj) {
        EventSink sink = (EventSink) this.target;
        Surface surface = (Surface) this.argument;
        SessionPlayer player = (SessionPlayer) obj;
        ((CommandReceiver) sink.connection.get()).getClass();
        if (surface == null) {
            player.setSurfaceHolder(null);
            sink.surfaceHolder = null;
        } else {
            // The two ints reach the holder in the same order as in setVideoSurfaceWithSize.
            FakeSurfaceHolder fakeSurfaceHolder = new FakeSurfaceHolder(surface, this.first, this.second);
            sink.surfaceHolder = fakeSurfaceHolder;
            player.setSurfaceHolder(fakeSurfaceHolder);
        }
    }

    @Override
    public void sendCommand(RemoteCallback callback, int index) throws RemoteException {
        switch (this.kind) {
            case 0: {
                MediaSession2 session = (MediaSession2) this.target;
                List list = (List) this.argument;
                session.getClass();
                RenderBuilder builder = EngineImmutableList.i();
                for (int i2 = 0; i2 < list.size(); i2++) {
                    // Each item is converted for the session's own version, so the payload matches
                    // what the version check below sends.
                    builder.add(((EngineMediaItem) list.get(i2)).b(session.getSessionVersion(), true));
                }
                ImmutableArrayList items = builder.build();
                BundleListHelper renderConfig = new BundleListHelper(items);
                // When the session's version is 2 or more, one call carries both ints and the config.
                // Otherwise the config goes with second alone, followed by a separate call with
                // first and second.
                if (session.getSessionVersion() >= 2) {
                    callback.replaceMediaItems(session.controllerStub, index, this.first, this.second, renderConfig);
                } else {
                    // Adding comes before removing. A RemoteException from the first call
                    // propagates, and the second is then skipped.
                    callback.addMediaItemsAt(session.controllerStub, index, this.second, renderConfig);
                    callback.removeMediaItems(session.controllerStub, index, this.first, this.second);
                }
                break;
            }
            default: {
                MediaSession2 session = (MediaSession2) this.target;
                Surface surface = (Surface) this.argument;
                // Every kind other than 0 ends here, with target read as the session and argument
                // as the surface.
                callback.setVideoSurfaceWithSize(session.controllerStub, index, surface, this.first, this.second);
                break;
            }
        }
    }
}
