package unnamed;

import android.widget.ImageView;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Runs when a backdrop of PosterGridLayout could not be loaded: the item's poster is loaded in
 * its place, unless the failed address was the poster already or the grid has been rebound.
 */
public final class ArtworkRequestListener implements Task {
    public final CatalogTitle item;
    public final String path;
    public final PosterGridLayout layout;
    public final FadeImageView poster;
    public final long generation;
    public final int index;
    public final ArrayList keys;
    public final ImageView blurImage;

    public ArtworkRequestListener(CatalogTitle item, String path, PosterGridLayout layout, FadeImageView poster, long generation, int index, ArrayList keys, ImageView blurImage) {
        this.item = item;
        this.path = path;
        this.layout = layout;
        this.poster = poster;
        this.generation = generation;
        this.index = index;
        this.keys = keys;
        this.blurImage = blurImage;
    }

    @Override
    public Object run() {
        String fallback = this.item.posterPath;
        if (!StringUtils2.isBlank(fallback) && !Intrinsics.areEqual(fallback, this.path)
                && PosterGridLayout.isCurrentLoad(this.generation, this.layout, this.index, this.poster, this.keys)) {
            // The poster is tried once: its own failure runs no further fallback.
            CoverImageLoader.load(this.layout.imageLoader, this.poster, fallback, true, null, 1280, false, new NoOpTask((byte) 6),
                    new ArtworkApplyCallback(this.blurImage, this.poster, this.layout, this.index, this.generation, this.keys, (byte) 0), 80);
        }
        return Unit.INSTANCE;
    }
}
