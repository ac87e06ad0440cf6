package unnamed;

import android.graphics.RenderNode;

/**
 * The recorded drawing of a blur source: node holds its display list, revision the source's
 * revision and recordTime the animation time when it was recorded, version counts recordings.
 */
public final class RenderLayer {
    public final RenderNode node = RenderNodes.create();
    public long revision = -1L;
    public long recordTime = -1L;
    public long version;
}
