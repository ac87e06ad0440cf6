/*
 * Packs a source object, an int index and a long timestamp into one callback that serves five
 * interfaces. Each method casts source to its own expected type, so an instance works only through
 * the interface that matches what it was built with. accept writes a timed segment's bytes and
 * timing to a sample output. sendCommand and onTrackData forward seeks, and invoke reports a
 * buffered position to a listener. resolveChained decodes bundles from a binder into media items
 * and passes them to setMediaItems.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public final class MediaSessionCallbackStub implements Callback, SessionCallback2, TrackDataListener, CallbackApi, Action2 {
    public final Object source;
    public final int index;
    public final long timestamp;

    public MediaSessionCallbackStub(int index, long timestamp, Object source) {
        this.source = source;
        this.index = index;
        this.timestamp = timestamp;
    }

    @Override
    public void accept(Object object) {
        SubtitleTranscodingOutput sampleQueue = (SubtitleTranscodingOutput) this.source;
        TimedSegment timedSegment = (TimedSegment) object;
        sampleQueue.format.getClass();
        // The sliced bytes are loaded into the shared BitReader before sampleData reads from it,
        // and data.length is passed as the size.
        byte[] data = ByteBuffers.slice(timedSegment.entries, timedSegment.durationUs);
        BitReader bitReader = sampleQueue.buffer;
        bitReader.reset(data, data.length);
        sampleQueue.output.sampleData(data.length, bitReader);

        long offsetUs = timedSegment.offsetUs;
        Format h = sampleQueue.format;
        long timestamp = this.timestamp;


        // The sentinel equals Long.MIN_VALUE + 1. When offsetUs holds it, the constructor's
        // timestamp is used unchanged, and checkStateFlag is given whether subsampleOffsetUs is
        // Long.MAX_VALUE. Otherwise the time is offsetUs plus subsampleOffsetUs when that is not
        // Long.MAX_VALUE, and offsetUs plus the timestamp when it is. For example, offsetUs 500,
        // an unset subsample offset and a timestamp of 1000 give 1500.
        if (offsetUs == -9223372036854775807L) {
            ControlUtils.checkStateFlag(h.subsampleOffsetUs == Long.MAX_VALUE);
        } else {
            long preReleaseVersion = h.subsampleOffsetUs;
            if (preReleaseVersion != Long.MAX_VALUE) {
                offsetUs += preReleaseVersion;
            } else {
                offsetUs += timestamp;
            }
            timestamp = offsetUs;
        }

        // ORing with 1 sets bit 0, so the flags passed on always have their lowest bit set,
        // whatever index holds.
        int isSynchronized = index | 1;

        sampleQueue.output.sampleMetadata(timestamp,isSynchronized,data.length,0,null);

    }

    @Override
    public void sendCommand(RemoteCallback remoteCallback, int i) throws RemoteException {
        remoteCallback.seekTo(((MediaSession2) this.source).controllerStub, i, this.index, this.timestamp);
    }

    @Override
    public Object invoke(Object object) {
        MediaSessionId mediaSessionId = (MediaSessionId) this.source;
        long j = this.timestamp;
        ((EventListener) object).onBufferedPosition(mediaSessionId, this.index, j);
        return null;
    }

    @Override
    public void onTrackData(ControllablePlayer player, MediaItem2 mediaItem2) {
        // The source resolves the target index from the item, the player and the stored index, and
        // the player then seeks to the stored timestamp.
        player.seekTo(((EventSink) this.source).resolveIndex(mediaItem2, player, this.index), this.timestamp);
    }

    @Override
    public Object resolveChained(CommandReceiver commandReceiver, MediaItem2 mediaItem2, int i) {
        IBinder iBinder = (IBinder) this.source;
        List<Bundle> list;
        ImmutableArrayList immutableList;
        // Any RuntimeException while decoding is logged and returned as a failure result, and
        // setMediaItems is then never called.
        try {
            list = BundleListHelper.fromBinder(iBinder);
            RenderBuilder builder = EngineImmutableList.i();
            // Each bundle is converted with mediaItem2.controllerVersion, keeping the list order.
            for (int i2 = 0; i2 < list.size(); i2++) {
                Bundle bundle = (Bundle) list.get(i2);
                bundle.getClass();
                builder.add(EngineMediaItem.a(mediaItem2.controllerVersion, bundle));
            }
            immutableList = builder.build();
        } catch (RuntimeException e) {
            MediaUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", e);
            return AppHelpers.createFailure(e);
        }
        // An index of -1 means: keep the player's current item and position.
        int i2;
        if (this.index == -1) {
            commandReceiver.ensureThread();
            i2 = commandReceiver.player.getCurrentMediaItemIndex();
        } else {
            i2 = this.index;
        }
        long position;
        // ensureThread is called before each read from the player.
        if (this.index == -1) {
            commandReceiver.ensureThread();
            position = commandReceiver.player.getCurrentPosition();
        } else {
            position = this.timestamp;
        }
        return commandReceiver.setMediaItems(mediaItem2, immutableList, i2, position);
    }

    /**
     * The fourth argument is ignored.
     */
    public MediaSessionCallbackStub(MediaSessionId source, int index, long timestamp, long unused) {
        this.source = source;
        this.index = index;
        this.timestamp = timestamp;
    }

    /**
     * Sets the same fields as the first constructor, but takes timestamp before index.
     */
    public MediaSessionCallbackStub(SubtitleTranscodingOutput source, long timestamp, int index) {
        this.source = source;
        this.timestamp = timestamp;
        this.index = index;
    }
}
