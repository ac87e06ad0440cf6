/*
 * Backdrop layer that stacks one frame per catalog title and cross-fades between frames as the
 * selection slides. Each frame holds a scaled background image (blurred on API 31 and above), a
 * tinted scrim, a gradient, the poster and a top gradient. bind derives a key per title and
 * rebuilds the frames only when the key list changes. reset clears all frames and raises a
 * generation counter, so image loads from an older set are discarded when they finish. Finished
 * loads add their index to loadedIndices, and updateAlphas uses that set with startIndex, endIndex
 * and blendFraction to decide which one or two frames are visible.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class PosterGridLayout extends FrameLayout {
    /**
     * Passed to CoverImageLoader for every artwork request that bind starts.
     */
    public final ResultProvider imageLoader;
    /**
     * Height of each frame as added to this layout, and of the poster and top overlay inside it.
     */
    public final int itemHeight;
    /**
     * Entry i in frames, images and overlays belongs to the same title, in the order of items.
     */
    public final ArrayList frames = new ArrayList<>();
    public final ArrayList images = new ArrayList<>();
    public final ArrayList overlays = new ArrayList<>();
    /**
     * Indices whose artwork loaded in the current generation, in insertion order; updateAlphas
     * trims it to indices that still have a frame.
     */
    public final LinkedHashSet loadedIndices = new LinkedHashSet<>();
    /**
     * One key per title, joined from type, id and both image paths; an equal key list lets bind
     * keep the existing frames.
     */
    public List itemKeys = EmptyList.INSTANCE;
    public List items = EmptyList.INSTANCE;
    /**
     * Raised by every reset; loads carry the value from their bind and are applied only while it
     * still matches.
     */
    public long generation;
    /**
     * startIndex and endIndex are the frames being blended, with blendFraction 0 showing start and
     * 1 showing end.
     */
    public int startIndex;
    public int endIndex;
    /**
     * Whichever end the blend is nearer to; kept so onAttachedToWindow can rebind at the same
     * position.
     */
    public int selectedIndex;
    public float blendFraction;
    /**
     * Run after each applied artwork and after each reset, so a listener can recheck
     * getHasVisibleArtwork$app.
     */
    public Task artworkChangedListener;
    /**
     * Fade of the posters and top overlays, from 0 (fully shown) to 1 (hidden); new frames in bind
     * start at this value.
     */
    public float scrollOffset;

    public PosterGridLayout(MainActivity context, ContextScope imageLoader, int itemHeight) {
        super(context);
        this.imageLoader = imageLoader;
        this.itemHeight = itemHeight;
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        setClickable(false);
        setClipChildren(true);
        // The same theme colours as the scrim that bind tints inside each frame.
        setBackgroundColor(MediaUtils.lightTheme ? -657672 : Color.rgb(15, 18, 22));
    }

    /**
     * A finished load still counts only if no reset came in between, the image at its index is the
     * same instance, and the key there is unchanged; getOrNull returns false, not an exception,
     * once the lists are cleared.
     */
    public static final boolean isCurrentLoad(long generation, PosterGridLayout layout, int index,
                                              FadeImageView image, ArrayList keys) {
        return generation == layout.generation
                && CollectionsKt.getOrNull(layout.images, index) == image
                && Intrinsics.areEqual(CollectionsKt.getOrNull(layout.itemKeys, index), keys.get(index));
    }

    /**
     * Handles a finished poster load: it copies the poster's drawable into the background image of
     * that frame, marks the index as loaded and refreshes visibility.
     */
    public static final void applyLoadedImage(ImageView blurImage, FadeImageView poster,
                                              PosterGridLayout layout, int index,
                                              long generation, ArrayList keys) {
        // A stale load changes nothing here, so it neither marks an index nor notifies the
        // listener.
        if (isCurrentLoad(generation, layout, index, poster, keys)) {
            Drawable src = poster.getDrawable();
            Drawable.ConstantState cs;
            Drawable newDrawable;
            Drawable drawable;
            // Prefer a mutable copy so the blurred background does not share state with the poster.
            if (src == null || (cs = src.getConstantState()) == null
                    || (newDrawable = cs.newDrawable()) == null || (drawable = newDrawable.mutate()) == null) {
                drawable = poster.getDrawable();
            }
            blurImage.setImageDrawable(drawable);
            poster.updateImageMatrix();
            layout.loadedIndices.add(Integer.valueOf(index));
            // Now that this index counts as loaded, its frame can be revealed.
            layout.updateAlphas();
            final Task listener = layout.artworkChangedListener;
            if (listener != null) {
                listener.run();
            }
        }
    }

    /**
     * Hides every frame, then shows at most two of them, chosen from the clamped ends and the
     * loaded set.
     */
    public final void updateAlphas() {
        ArrayList generation = this.frames;
        for (Object o : generation) {
            ((FrameLayout) o).setAlpha(0.0f);
        }
        // With no frames there is nothing to clamp against, so it stops after hiding.
        if (generation.isEmpty()) {
            return;
        }
        Set orNull = CollectionOps.toSet(CollectionUtils.indices(generation));
        LinkedHashSet setParams = this.loadedIndices;
        // Drops indices with no matching frame, so a stale one cannot be picked below.
        setParams.retainAll(orNull);
        this.startIndex = AppUtils.coerceInIntRange(this.startIndex, AppUtils.createRange(0, generation.size()));
        this.endIndex = AppUtils.coerceInIntRange(this.endIndex, AppUtils.createRange(0, generation.size()));
        int minIndex;
        // At least one end is loaded: show it alone, or blend both when both are loaded and
        // differ.
        if (setParams.contains(Integer.valueOf(this.startIndex)) || setParams.contains(Integer.valueOf(this.endIndex))) {
            if (setParams.contains(Integer.valueOf(this.startIndex))) {
                // Only start is loaded, or start equals end: the start frame alone is opaque.
                if (!setParams.contains(Integer.valueOf(this.endIndex)) || this.startIndex == this.endIndex) {
                    ((FrameLayout) generation.get(this.startIndex)).setAlpha(1.0f);
                    return;
                }
                // Both ends are loaded: the lower-index frame stays opaque and the higher one,
                // added later and drawn above it, carries the blend. Start 2, end 3, fraction 0.3
                // gives frame 2 alpha 1 and frame 3 alpha 0.3. Start 3, end 2 at 0.3 gives frame 3
                // alpha 0.7.
                minIndex = Math.min(this.startIndex, this.endIndex);
                int maxIndex = Math.max(this.startIndex, this.endIndex);
                ((FrameLayout) generation.get(minIndex)).setAlpha(1.0f);
                ((FrameLayout) generation.get(maxIndex)).setAlpha(maxIndex == this.endIndex ? this.blendFraction : 1.0f - this.blendFraction);
                return;
            }
            ((FrameLayout) generation.get(this.endIndex)).setAlpha(1.0f);
            return;
        }
        // Neither end of the range is loaded: show the loaded frame closest to the start index.
        Iterator graphicsView = (Iterator) setParams.iterator();
        if (!graphicsView.hasNext()) {
            // Nothing is loaded, so every frame stays hidden.
            minIndex = -1;
        } else {
            Object select = graphicsView.next();
            if (graphicsView.hasNext()) {
                Object value = select;
                // Only a strictly smaller distance replaces the pick, so a tie keeps the index
                // inserted first; with start 4 and loaded {2, 6, 5}, frame 5 is shown.
                int needsRepaint = Math.abs(((Number) value).intValue() - this.startIndex);
                while (true) {
                    Object next = graphicsView.next();
                    int it = Math.abs(((Number) next).intValue() - this.startIndex);
                    if (needsRepaint > it) {
                        needsRepaint = it;
                        select = next;
                    }
                    if (!graphicsView.hasNext()) {
                        break;
                    }
                }
            }
            minIndex = ((Number) select).intValue();
        }
        Integer complete = minIndex;
        if (complete >= 0) {
            ((FrameLayout) generation.get(complete)).setAlpha(1.0f);
        }
    }

    /**
     * Clamps both indices and the fraction, then picks the nearer end as selected; fraction 0.7
     * from 1 to 2 selects 2. With no frames, every field stays unchanged.
     */
    public final void setSlideRange(float fraction, int start, int end) {
        if (this.frames.isEmpty()) return;
        this.startIndex = AppUtils.coerceInIntRange(start, AppUtils.createRange(0, this.frames.size()));
        this.endIndex = AppUtils.coerceInIntRange(end, AppUtils.createRange(0, this.frames.size()));
        this.blendFraction = AppUtils.coerceInFloat(fraction, 0.0f, 1.0f);
        this.selectedIndex = (this.blendFraction < 0.5f ? this.startIndex : this.endIndex);
        updateAlphas();
    }

    /**
     * Raises generation first, so loads still in flight fail isCurrentLoad. It then cancels each
     * poster request, clears the image drawables, removes every frame and empties the per-index
     * lists.
     */
    public final void reset() {
        this.generation++;
        Iterable imageView = this.images;
        Collection destination = new ArrayList<ImageView>();
        for (Object o : imageView) {
            if (o instanceof ImageView) {
                destination.add((ImageView) o);
            }
        }
        for (ImageView it : (List<ImageView>) destination) {
            CoverImageLoader.cancel(it);
            it.setImageDrawable(null);
        }
        for (Object o : this.frames) {
            FrameLayout childAt = (FrameLayout) o;
            View imageView2 = childAt.getChildAt(0);
            ImageView selected = imageView2 instanceof ImageView ? (ImageView) imageView2 : null;
            if (selected != null) {
                selected.setImageDrawable(null);
            }
        }
        this.removeAllViews();
        this.frames.clear();
        this.images.clear();
        this.overlays.clear();
        this.loadedIndices.clear();
        // An empty key list makes the next bind rebuild even for the same titles; items is kept,
        // so onAttachedToWindow can rebind.
        this.itemKeys = EmptyList.INSTANCE;
        Task listener = this.artworkChangedListener;
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Stores the titles and selection, then rebuilds the frames only if the derived keys changed.
     * Each new frame starts a poster load tagged with the current generation and index, and the
     * selected frame is shown once its artwork loads.
     */
    public final void bind(int selectedIndex, List items) {
        this.items = CollectionOps.toList(items);
        this.selectedIndex = selectedIndex;
        Iterable titles = items;
        Collection keyList = new ArrayList(CollectionUtils2.sizeOrDefault((Iterable) items, 10));
        for (Object element : titles) {
            // Any change to type, id, backdrop path or poster path changes the key and forces a
            // rebuild.
            keyList.add(((CatalogTitle) element).mediaType + ":" + ((CatalogTitle) element).titleId + ":" + ((CatalogTitle) element).backdropPath + ":" + ((CatalogTitle) element).posterPath);
        }
        ArrayList it = (ArrayList) keyList;
        // Unchanged keys keep the frames and loaded artwork; selectedIndex is already stored, but
        // setSlideRange is not called on this path.
        if (it.equals(this.itemKeys)) return;
        reset();
        // Read after reset, so every load started below carries the new generation.
        long generation = this.generation;
        this.itemKeys = it;
        int nextIndex = 0;
        for (Object element : items) {
            int index = nextIndex++;
            // The index can only go negative after int overflow, which is raised as an error.
            if (index >= 0) {
                CatalogTitle item = (CatalogTitle) element;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setScaleX(1.28f);
                imageView.setScaleY(1.28f);
                // RenderEffect blur needs API 31; on older versions the scaled image is shown
                // unblurred.
                if (Build.VERSION.SDK_INT >= 31) {
                    Context context = imageView.getContext();
                    float blurRadiusX = AppHelpers.dpToPx(context, 36);
                    Context context1 = imageView.getContext();
                    float blurRadiusY = AppHelpers.dpToPx(context1, 36);
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    imageView.setRenderEffect(RenderHelper.createBlurEffect(blurRadiusX, blurRadiusY));
                }
                FadeImageView imageView2 = new FadeImageView(Objects.requireNonNull(getContext()),
                        this.itemHeight);
                GradientOverlayView view = new GradientOverlayView(Objects.requireNonNull(getContext()),
                        this.itemHeight, (byte) 0);
                this.images.add(imageView2);
                this.overlays.add(view);
                // New posters and overlays start at the current scroll fade.
                imageView2.setAlpha(1.0f - this.scrollOffset);
                view.setAlpha(1.0f - this.scrollOffset);
                FrameLayout frameLayout = new FrameLayout(getContext());
                // Frames start hidden until updateAlphas reveals them after a load.
                frameLayout.setAlpha(0.0f);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                View view2 = new View(frameLayout.getContext());
                int color = Color.rgb(15, 18, 22);
                if (MediaUtils.lightTheme) {
                    color = -657672;
                }
                int alpha = 230;
                if (MediaUtils.lightTheme) {
                    alpha = 242;
                }
                // Keeps the colour's RGB and replaces its alpha with 230 in the dark theme or 242
                // in the light one, so rgb(15, 18, 22) becomes a scrim about 90% opaque.
                view2.setBackgroundColor((alpha << 24) | 16777215 & color);
                frameLayout.addView(view2, new FrameLayout.LayoutParams(-1, -1));
                frameLayout.addView(new GradientOverlayView(Objects.requireNonNull(frameLayout.getContext()),
                        this.itemHeight, (byte) 1), new FrameLayout.LayoutParams(-1, -1));
                // Poster and top overlay are only itemHeight tall and are added last, so they draw
                // over the background layers.
                frameLayout.addView(imageView2, new FrameLayout.LayoutParams(-1, this.itemHeight));
                frameLayout.addView(view, new FrameLayout.LayoutParams(-1, this.itemHeight));
                this.frames.add(frameLayout);
                addView(frameLayout, new FrameLayout.LayoutParams(-1, this.itemHeight));
                String backdrop = item.backdropPath;
                // A blank backdrop falls back to the poster path. A backdrop starting with '/' is
                // expanded to a full image address, and any other source, including a relative
                // poster path, is used as is.
                String source = StringUtils2.isBlank(backdrop) ? item.posterPath : backdrop;
                String path = StringUtils2.startsWithChar(backdrop, '/') ? "https://image.tmdb.org/t/p/w1280".concat(backdrop) : source;

                ResultProvider loader = this.imageLoader;
                ArtworkRequestListener imageListener = new ArtworkRequestListener(item, path, this, imageView2, generation, index, it, imageView);
                ArtworkApplyCallback failureListener = new ArtworkApplyCallback(imageView, imageView2, this, index, generation, it, (byte) 0);

                // Both callbacks get the generation, index and key list that isCurrentLoad
                // compares.
                CoverImageLoader.load(loader, imageView2, path, true, null, 1280, false, imageListener, failureListener, 80);
            } else {
                CollectionUtils.throwIndexOverflow();
                throw null;
            }
        }
        // Shows the selected frame with no blend once its artwork has loaded.
        setSlideRange(0.0f, selectedIndex, selectedIndex);
    }

    public final Task getArtworkChanged$app() {
        return this.artworkChangedListener;
    }

    public final boolean getHasVisibleArtwork$app() {
        return !this.loadedIndices.isEmpty();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the frames that detaching cleared, using the titles and selection kept from the
        // last bind.
        if (this.itemKeys.isEmpty() && !this.items.isEmpty()) {
            this.bind(this.selectedIndex, this.items);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancels loads and drops all views; items stays, so reattaching can rebuild.
        this.reset();
        super.onDetachedFromWindow();
    }

    public final void setArtworkChanged$app(Task listener) {
        this.artworkChangedListener = listener;
    }

    /**
     * Clamps the offset to 0..1 and acts only on a change, leaving the background layers alone;
     * offset 0.25 sets posters and overlays to alpha 0.75.
     */
    public final void setScroll(float offset) {
        float coercedOffset = AppUtils.coerceInFloat(offset, 0.0f, 1.0f);
        if (this.scrollOffset != coercedOffset) {
            this.scrollOffset = coercedOffset;
            Iterable imageViews = this.images;
            for (Object element : imageViews) {
                ((View) element).setAlpha(1.0f - this.scrollOffset);
            }
            Iterable overlayViews = this.overlays;
            for (Object element : overlayViews) {
                ((View) element).setAlpha(1.0f - this.scrollOffset);
            }
        }
    }
}
