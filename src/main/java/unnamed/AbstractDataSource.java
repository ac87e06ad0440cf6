package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Keeps the transfer listeners of a data source and the state of the current transfer: the spec
 * that was opened and the bytes moved since. Subclasses call transferInitializing before opening,
 * transferStarted once open, bytesTransferred for every read and transferEnded on close.
 */
public abstract class AbstractDataSource implements ChunkSource {
    public final boolean isNetwork;
    public final ArrayList listeners;
    public DataSpec dataSpec;
    public boolean transferring;
    public long bytesTransferredTotal;

    public AbstractDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

    @Override
    public final void addTransferListener(MediaSourceListener listener) {
        listener.getClass();
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public Map responseHeaders() {
        return Collections.emptyMap();
    }

    public final void transferInitializing() {
        this.transferring = false;
        this.bytesTransferredTotal = 0L;
    }

    public final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        this.transferring = true;
    }

    public final void bytesTransferred(int bytes) {
        // Only counted between transferStarted and transferEnded.
        if (this.transferring) {
            this.bytesTransferredTotal += bytes;
        }
    }

    public final void transferEnded() {
        this.dataSpec = null;
        this.transferring = false;
    }
}
