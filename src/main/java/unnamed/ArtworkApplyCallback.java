package unnamed;

import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Runs when a backdrop of PosterGridLayout has loaded into its poster view (kind 0, the only
 * one): PosterGridLayout.applyLoadedImage shows it, unless the grid has been rebound since.
 */
public final class ArtworkApplyCallback implements Task {
    public final ImageView blurImage;
    public final FadeImageView poster;
    public final PosterGridLayout layout;
    public final int index;
    public final long generation;
    public final ArrayList keys;
    public final byte kind;

    public ArtworkApplyCallback(ImageView blurImage, FadeImageView poster, PosterGridLayout layout, int index, long generation, ArrayList keys, byte kind) {
        this.blurImage = blurImage;
        this.poster = poster;
        this.layout = layout;
        this.index = index;
        this.generation = generation;
        this.keys = keys;
        this.kind = kind;
    }

    @Override
    public Object run() {
        PosterGridLayout.applyLoadedImage(this.blurImage, this.poster, this.layout, this.index, this.generation, this.keys);
        return Unit.INSTANCE;
    }
}
