package unnamed;

import android.content.Context;

/**
 * The renderer settings of the video player: whether a failing decoder may fall back to the next
 * one, and the codec selector to pick decoders with (null for the platform's order). Part of the
 * plain stand-in engine, which keeps them with the player it builds.
 */
public final class RendererFactory {
    public final Context context;
    public boolean decoderFallback;
    public TaggedSelector codecSelector;

    public RendererFactory(Context context) {
        this.context = context;
    }
}
