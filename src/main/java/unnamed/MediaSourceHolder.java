/*
 * Pairs a wrapped media source with a fresh identity object; getValue exposes that object as the
 * holder's key and getTrack returns the wrapped source's current timeline.
 */
package unnamed;

import java.util.ArrayList;

public final class MediaSourceHolder implements PlaylistSourceInfo {
    public final Object uid;
    public boolean removePending;
    public int referenceCount;
    public final MaskedSource mediaSource;
    public final ArrayList pendingItems = new ArrayList();

    public MediaSourceHolder(BaseMediaSource source, boolean useLazyPreparation) {
        this.mediaSource = new MaskedSource(source, useLazyPreparation);
        // A new Object per holder makes each key unique, even for two holders of the same source.
        this.uid = new Object();
    }

    @Override
    public final Object getValue() {
        return this.uid;
    }

    @Override
    public final RendererSet getTrack() {
        return this.mediaSource.timeline;
    }
}
