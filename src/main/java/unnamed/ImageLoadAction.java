/*
 * Captures every input of a cover image load at construction so the load can start later through
 * the Task interface. Whatever happens during the load reaches the caller only through the
 * onSuccess and onError tasks. run itself reports nothing.
 */
package unnamed;

import kotlin.Unit;

import android.widget.ImageView;

/**
 * A deferred image load. It keeps every argument and passes them unchanged to
 * CoverImageLoader.load when invoked. onSuccess and onError are handed on, not called here.
 */
public final class ImageLoadAction implements Task {
    public final ResultProvider source;
    public final ImageView imageView;
    public final String url;
    public final boolean crossfade;
    public final String tag;
    public final int placeholderRes;
    public final boolean circle;
    /**
     * Both callbacks are Tasks, the same interface this class implements, so another deferred
     * action can be chained as a callback.
     */
    public final Task onSuccess;
    public final Task onError;
    public final ImageTransform transform;

    public ImageLoadAction(final ResultProvider source, final ImageView imageView, final String url, final boolean crossfade, final String tag, final int placeholderRes, final boolean circle, final Task onSuccess, final Task onError, final ImageTransform transform) {
        this.source = source;
        this.imageView = imageView;
        this.url = url;
        this.crossfade = crossfade;
        this.tag = tag;
        this.placeholderRes = placeholderRes;
        this.circle = circle;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.transform = transform;
    }

    @Override
    public final Object run() {
        // The fields are read at call time, so a second run starts a second identical load.
        CoverImageLoader.load(this.source, this.imageView, this.url, this.crossfade, this.tag, this.placeholderRes, this.circle, this.onSuccess, this.onError, this.transform);
        // Unit.INSTANCE is returned whether the load later succeeds or fails.
        return Unit.INSTANCE;
    }
}
