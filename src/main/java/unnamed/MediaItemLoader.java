/*
 * One object serves three callback interfaces, all reading the captured flag and stateHolder.
 * accept applies a PlayerConfig2 to a ConfigListener, and invoke reports a timeline change to a
 * PlayerEventListener2. resolveChained turns bundled media items into a setMediaItems call on the
 * session. There, type 1 reads flag as a single Bundle and any other type reads it as an IBinder
 * carrying a list of Bundles. stateHolder is passed on as the listener argument and also decides
 * whether the session's current index and position are kept.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;
import java.util.Objects;

public final class MediaItemLoader implements Callback, CallbackApi, Action2 {
    public final Object flag;
    public final boolean stateHolder;
    public final byte type;

    public MediaItemLoader(TimelineHolder timelineHolder, int parserForTrackType) {
        this.type = (byte) 0;
        this.flag = timelineHolder;
        // The type is fixed at 0 and any nonzero int becomes true.
        this.stateHolder = parserForTrackType != 0;
    }

    public MediaItemLoader(Object result, boolean startIndex, byte type) {
        this.type = type;
        this.flag = result;
        this.stateHolder = startIndex;
    }

    @Override
    public void accept(Object listener) {
        PlayerConfig2 playerConfig = (PlayerConfig2) this.flag;
        boolean flagValue = this.stateHolder;
        ((ConfigListener) listener).apply(playerConfig, flagValue);
    }

    @Override
    public Object resolveChained(CommandReceiver session, MediaItem2 controller, int sequence) {
        byte b = this.type;
        // Equals Long.MIN_VALUE + 1; it stays the start position whenever stateHolder is true.
        long startPositionMs = -9223372036854775807L;
        // Stays -1 as the start index in the default branch whenever stateHolder is true; the type
        // 1 branch sets its own -1 the same way.
        int mediaItemIndex2 = -1;
        boolean playNow = this.stateHolder;
        Object result = this.flag;
        switch (b) {
            case 1: {
                Bundle bundle = (Bundle) result;
                MediaItem mediaItem;
                try {
                    mediaItem = MediaItem.fromBundle(controller.classLoader, bundle);
                } catch (RuntimeException e) {
                    MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
                    // A bundle that fails to parse is logged and returned as a failure result, and
                    // setMediaItems is not called.
                    return AppHelpers.createFailure(e);
                }
                ImmutableList mediaItemsWithStartPosition = ImmutableList.of(mediaItem);
                int startIndex;
                if (playNow) {
                    startIndex = -1;
                } else {
                    // ensureThread is called on the session before each read of session.player.
                    session.ensureThread();
                    startIndex = session.player.getCurrentMediaItemIndex();
                }
                if (!playNow) {
                    session.ensureThread();
                    startPositionMs = session.player.getCurrentPosition();
                }
                // Example: stateHolder false, player at index 3 and position 12000 gives
                // setMediaItems(controller, [item], 3, 12000). With stateHolder true the call gets
                // -1 and Long.MIN_VALUE + 1.
                return session.setMediaItems(controller, mediaItemsWithStartPosition, startIndex, startPositionMs);
            }
            default: {
                IBinder mediaItemsWithStartIndex = (IBinder) result;
                ImmutableList mediaItems;
                try {
                    List mediaItemBundles = BundleListHelper.fromBinder(mediaItemsWithStartIndex);
                    RenderBuilder builder = ImmutableList.builder();
                    // Items keep the order of the bundle list.
                    for (int searchIndex = 0; searchIndex < mediaItemBundles.size(); searchIndex++) {
                        Bundle bundle = (Bundle) mediaItemBundles.get(searchIndex);
                        // A null entry throws NullPointerException, a RuntimeException, so it is
                        // caught below and reported like a malformed bundle.
                        Objects.requireNonNull(bundle);
                        builder.add(MediaItem.fromBundle(controller.classLoader, bundle));
                    }
                    mediaItems = builder.build();
                } catch (RuntimeException e2) {
                    MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e2);
                    return AppHelpers.createFailure(e2);
                }
                if (!playNow) {
                    session.ensureThread();
                    mediaItemIndex2 = session.player.getCurrentMediaItemIndex();
                }
                if (!playNow) {
                    session.ensureThread();
                    startPositionMs = session.player.getCurrentPosition();
                }
                return session.setMediaItems(controller, mediaItems, mediaItemIndex2, startPositionMs);
            }
        }
    }

    @Override
    public Object invoke(Object listener) {
        TimelineHolder timelineHolder = (TimelineHolder) this.flag;
        ((PlayerEventListener2) listener).onTimelineChanged(timelineHolder.timeline, this.stateHolder ? 1 : 0);
        return null;
    }
}
