package unnamed;

import android.graphics.RenderNode;

/**
 * RenderNode helpers for the glass effect (API 29 and later).
 */
public final class RenderNodes {
    private RenderNodes() {
    }

    public static RenderNode create() {
        return new RenderNode("glass");
    }

    /** Places node at the origin with the given size. */
    public static void resize(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }
}
