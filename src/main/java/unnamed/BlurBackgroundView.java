/*
 * Draws a rounded backdrop behind other content. On API 31 and later, with a hardware canvas, it
 * draws a glass effect over the view supplied by blurSourceProvider through GlassBlurEffect;
 * otherwise it fills a solid theme colour. onAttachedToWindow adds pre-draw and scroll listeners,
 * and onDetachedFromWindow removes them and frees the effect's display lists. onSizeChanged builds
 * the clip path, stroke bounds and gradient that onDraw reuses. Press and motion input from
 * snapPressPosition, animatePress and setMotion is stored in fields that onDraw passes to the
 * effect each frame; high text contrast or Solid mode switches that input off.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public final class BlurBackgroundView extends View {

    /**
     * Queried on attach and again on every onDraw, with the result cast to View, so it must supply
     * a View or null; onDraw uses this fresh value, not blurSource.
     */
    public final Task blurSourceProvider;
    /**
     * The view whose observer currently holds this view's pre-draw and scroll listeners; it is set
     * only through setBlurTarget.
     */
    public View blurSource;

    public final float cornerRadius;
    public final BlurStyle style;
    public final BlurMode surfaceMode;
    public final boolean strokeEnabled;
    public final float density;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();

    public LinearGradient shader;
    public GlassBlurEffect renderState;

    /**
     * Set when glass drawing throws a RuntimeException; nothing in this class clears it, so later
     * frames of this view stay on the solid fill.
     */
    public boolean drawFailed;
    public boolean pressed;

    /**
     * Reads "pending" until the first onDraw that passes the size check, then "solid" or the
     * effect's renderPath.
     */
    public String renderTier = "pending";

    /**
     * pressProgress and motionProgress stay within 0 to 1, and targetX and targetY within the
     * view's size; onDraw passes all four to the effect each frame.
     */
    public float pressProgress;
    public float motionProgress;
    public float targetX;
    public float targetY;
    public ValueAnimator pressAnimator;

    public boolean highTextContrast;
    /**
     * True at start, after a new target and after a resize; it forces sourceChanged on the next
     * draw, and onDraw clears it at the end.
     */
    public boolean needsSourceUpdate = true;
    public long lastUpdateTime = -1L;
    public final int[] sourceLocation = new int[2];
    public final int[] blurSourceLocation = new int[2];
    /**
     * Start at Integer.MIN_VALUE so they differ from the first measured offset; afterwards they
     * hold the offset passed to the last effect draw.
     */
    public int lastSourceX = Integer.MIN_VALUE;
    public int lastSourceY = Integer.MIN_VALUE;
    /**
     * scrollObserver belongs to the blur target and attachedObserver to this view; each is kept so
     * its listeners come off the same observer they were added to.
     */
    public ViewTreeObserver scrollObserver;
    public ViewTreeObserver attachedObserver;
    public final Rect clipRect = new Rect();

    /**
     * Built once so that the exact instances that were added can later be removed.
     */
    public final ScrollChangeListener scrollChangedListener;
    public final PreDrawListener preDrawListener;
    public final PreDrawListener attachPreDrawListener;

    public BlurBackgroundView(Context context, Task blurSourceProvider, float cornerRadius, BlurStyle style, int flags) {
        super(context);
        // Only bit 64 of flags is read; it turns on the gradient stroke.
        boolean strokeEnabled = (flags & 64) != 0;
        this.blurSourceProvider = blurSourceProvider;
        this.cornerRadius = cornerRadius;
        this.style = style;
        this.surfaceMode = BlurMode.Automatic;
        this.strokeEnabled = strokeEnabled;
        this.density = getResources().getDisplayMetrics().density;
        // A value of 1 for this secure setting turns off the glass effect and press and motion
        // input; onAttachedToWindow reads it again.
        this.highTextContrast = Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;

        this.scrollChangedListener = new ScrollChangeListener(this);
        this.preDrawListener = new PreDrawListener(this, (byte) 0);
        this.attachPreDrawListener = new PreDrawListener(this, (byte) 1);

        // The view is decorative: it is hidden from accessibility and is not clickable.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setClickable(false);
    }

    public final void setMotion(float progress) {
        // Under high text contrast or Solid mode, motion is ignored and motionProgress keeps its
        // value.
        if (highTextContrast || surfaceMode == BlurMode.Solid) return;

        float clamped = AppUtils.coerceInFloat(progress, 0f, 1f);
        // An input of 1.7 clamps to 1; if motionProgress is already 1, no redraw is requested.
        if (motionProgress == clamped) return;

        motionProgress = clamped;
        invalidate();
    }

    public final void setBlurTarget(View target) {
        ScrollChangeListener scrollListener = scrollChangedListener;
        PreDrawListener preDrawListener = this.preDrawListener;

        // Listeners come off the old observer only while it is alive, because ViewTreeObserver
        // throws IllegalStateException on a dead one; a dead observer is simply dropped.
        if (scrollObserver != null) {
            ViewTreeObserver observer = scrollObserver.isAlive() ? scrollObserver : null;
            if (observer != null) {
                observer.removeOnPreDrawListener(preDrawListener);
                observer.removeOnScrollChangedListener(scrollListener);
            }
        }
        this.blurSource = target;
        // A new target resets lastUpdateTime and makes the next draw treat the source as changed.
        this.lastUpdateTime = -1L;
        needsSourceUpdate = true;
        if (target == null) {
            scrollObserver = null;
        } else {
            ViewTreeObserver vto = target.getViewTreeObserver();
            scrollObserver = vto;
            // The observer is kept only if one was returned; a null target or a null observer
            // leaves scrollObserver null.
            if (vto != null) {
                vto.addOnPreDrawListener(preDrawListener);
                vto.addOnScrollChangedListener(scrollListener);
            } else {
                scrollObserver = null;
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        ContentResolver resolver = getContext().getContentResolver();
        // Read again because the setting may have changed while the view was detached.
        highTextContrast = Settings.Secure.getInt(resolver, "high_text_contrast_enabled", 0) == 1;

        ViewTreeObserver vto = getViewTreeObserver();
        // The listener goes on this view's own observer, kept for removal on detach; the blur
        // target is then fetched fresh from the provider.
        vto.addOnPreDrawListener(attachPreDrawListener);
        attachedObserver = vto;
        setBlurTarget((View) blurSourceProvider.get());
    }

    @Override
    public final void onDetachedFromWindow() {
        // Press state is reset so that a later attach starts unpressed, with no running animator.
        ValueAnimator animator = pressAnimator;
        if (animator != null) {
            animator.cancel();
        }
        pressAnimator = null;
        pressProgress = 0f;
        pressed = false;

        if (attachedObserver != null) {
            ViewTreeObserver observer = attachedObserver.isAlive() ? attachedObserver : null;
            if (observer != null) {
                observer.removeOnPreDrawListener(attachPreDrawListener);
            }
        }
        attachedObserver = null;
        // Removes the pre-draw and scroll listeners from the blur target's observer.
        setBlurTarget(null);

        // The effect's display lists are discarded and its layer and view references dropped;
        // clearing renderState makes the next eligible draw build a new GlassBlurEffect.
        if (Build.VERSION.SDK_INT >= 31) {
            GlassBlurEffect state = renderState;
            if (state != null) {
                state.renderNode.discardDisplayList();
                RenderLayer contentLayer = state.contentLayer;
                if (contentLayer != null) {
                    contentLayer.node.discardDisplayList();
                }
                state.contentLayer = null;
                state.currentLayer = null;
                state.lastView = null;
            }
        }
        renderState = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        needsSourceUpdate = true;

        // Insets by half of the 0.65 dp stroke so the line stays inside the view. At density 2 the
        // inset is 0.65 px, so bounds run from (0.65, 0.65) to (width - 0.65, height - 0.65).
        float strokeHalf = density * 0.65f / 2f;
        bounds.set(strokeHalf, strokeHalf, width - strokeHalf, height - strokeHalf);

        Path clip = clipPath;
        clip.reset();
        // The same rounded path clips both the glass and the fill in onDraw.
        clip.addRoundRect(bounds, cornerRadius * density, cornerRadius * density, Path.Direction.CW);

        // The diagonal gradient runs from the top-left to (0.65 × width, height), with stops at 0,
        // 0.55 and 1 and colours chosen by MediaUtils.lightTheme; at zero size the previous shader
        // is kept.
        if (getWidth() > 0 && getHeight() > 0) {
            shader = new LinearGradient(0f, 0f, getWidth() * 0.65f, getHeight(),
                    MediaUtils.lightTheme ? new int[]{0xDEFFFFFF, 0x24455469, 0x80FFFFFF} : new int[]{0x95FFFFFF, 0x08FFFFFF, 0x50FFFFFF},
                    new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        View blurView;
        int offsetX;
        int offsetY;
        int drawWidth;
        int drawHeight;
        float scaledRadius;
        boolean sourceChanged;
        float touchX;
        float touchY;
        float press;
        float motion;
        float blurRadius;

        Canvas canvas2 = canvas;
        int[] location = sourceLocation;
        int[] blurLocation = blurSourceLocation;

        super.onDraw(canvas2);

        // An empty view draws nothing and leaves renderTier and needsSourceUpdate unchanged.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // Saving and clipping keeps the glass and the fill inside the rounded shape; the count is
        // restored before the stroke so the stroke is not clipped.
        int saveCount = canvas2.save();
        canvas2.clipPath(clipPath);

        blurView = (View) blurSourceProvider.get();
        boolean glassDrawn = false;
        // The do-while(false) block lets each precondition break out to the fallback: API 31 or
        // later, a hardware canvas, no high text contrast, not Solid, no earlier failure, and a
        // source that is not this view and has non-zero size.
        do {
            if (Build.VERSION.SDK_INT < 31 || !canvas.isHardwareAccelerated() || highTextContrast) {
                break;
            }
            if (surfaceMode == BlurMode.Solid || drawFailed) {
                break;
            }
            if (blurView == null || blurView == this) {
                break;
            }
            if (blurView.getWidth() <= 0 || blurView.getHeight() <= 0) {
                break;
            }
            // Only draw the glass effect when this view is not a descendant of the blur source.
            ViewParent blurParent = getParent();
            // Walks up the parents. Reaching a parent that is not a View ends the walk and draws
            // the glass; meeting blurView first ends it with glassDrawn still false.
            while (true) {
                if (!(blurParent instanceof View)) {
                    try {
                        GlassBlurEffect state = renderState;

                        // GlassBlurEffect is created on the first eligible draw and kept in
                        // renderState; both branches then perform the same draw.
                        if (state == null) {
                            BlurMode mode = surfaceMode;
                            float blurDensity = density;
                            BlurStyle effectStyle = style;
                            state = new GlassBlurEffect(blurDensity, effectStyle, mode);
                            renderState = state;

                            getLocationOnScreen(location);
                            blurView.getLocationOnScreen(blurLocation);
                            int[] sourceLocation = location;
                            int[] blurSourceLocation = blurLocation;
                            // The offset is this view's screen position minus the source's: this
                            // view at (40, 300) and the source at (0, 100) give (40, 200).
                            offsetX = sourceLocation[0] - blurSourceLocation[0];
                            offsetY = sourceLocation[1] - blurSourceLocation[1];
                            drawWidth = getWidth();
                            drawHeight = getHeight();
                            scaledRadius = cornerRadius * density;
                            // The source counts as changed when flagged, or when the offset has
                            // moved since the last draw, as it does when the content scrolls.
                            sourceChanged = needsSourceUpdate || offsetX != lastSourceX || offsetY != lastSourceY;
                            touchX = targetX;
                            touchY = targetY;
                            press = pressProgress;
                            motion = motionProgress;
                            blurRadius = scaledRadius;
                            state.draw(blurView, drawWidth, drawHeight, offsetX, offsetY, blurRadius, sourceChanged, touchX, touchY, press, motion);
                            lastSourceX = offsetX;
                            lastSourceY = offsetY;
                            RenderNode glassNode = state.renderNode;
                            // The node is drawn only if the effect recorded a display list;
                            // otherwise glassDrawn stays false and the solid fill is used.
                            if (glassNode.hasDisplayList()) {
                                int restoreCount = canvas.save();
                                // The node is drawn shifted left and up by the effect's padding,
                                // so a padding of 8 places it at (-8, -8).
                                int offset = -state.padding;
                                canvas.translate(offset, offset);
                                canvas.drawRenderNode(glassNode);
                                canvas.restoreToCount(restoreCount);
                                glassDrawn = true;
                            }
                        } else {
                            getLocationOnScreen(location);
                            blurView.getLocationOnScreen(blurLocation);
                            int[] sourceLocation = location;
                            int[] blurSourceLocation = blurLocation;
                            offsetX = sourceLocation[0] - blurSourceLocation[0];
                            offsetY = sourceLocation[1] - blurSourceLocation[1];
                            drawWidth = getWidth();
                            drawHeight = getHeight();
                            scaledRadius = cornerRadius * density;
                            sourceChanged = needsSourceUpdate || offsetX != lastSourceX || offsetY != lastSourceY;
                            touchX = targetX;
                            touchY = targetY;
                            press = pressProgress;
                            motion = motionProgress;
                            blurRadius = scaledRadius;
                            state.draw(blurView, drawWidth, drawHeight, offsetX, offsetY, blurRadius, sourceChanged, touchX, touchY, press, motion);
                            lastSourceX = offsetX;
                            lastSourceY = offsetY;
                            RenderNode glassNode = state.renderNode;
                            if (glassNode.hasDisplayList()) {
                                int restoreCount = canvas.save();
                                int offset = -state.padding;
                                canvas.translate(offset, offset);
                                canvas.drawRenderNode(glassNode);
                                canvas.restoreToCount(restoreCount);
                                glassDrawn = true;
                            }
                        }
                    } catch (RuntimeException ignored) {
                        drawFailed = true;
                        GlassBlurEffect state = renderState;
                        if (state != null) {
                            state.renderNode.discardDisplayList();
                            RenderLayer contentLayer = state.contentLayer;
                            if (contentLayer != null) {
                                contentLayer.node.discardDisplayList();
                            }
                            state.contentLayer = null;
                            state.currentLayer = null;
                            state.lastView = null;
                        }
                        renderState = null;
                    }
                    break;
                }
                if (blurParent == blurView) {
                    break;
                }
                blurParent = ((View) blurParent).getParent();
            }
        } while (false);

        Paint paint = this.paint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);

        RectF bounds = this.bounds;
        // Without glass, an opaque theme colour fills the shape.
        if (!glassDrawn) {
            int fallbackColor = MediaUtils.lightTheme ? 0xFFF3F4F7 : 0xFF24272D;
            paint.setColor(fallbackColor);
            canvas2.drawRoundRect(bounds, cornerRadius * density, cornerRadius * density, paint);
        } else if (Build.VERSION.SDK_INT >= 31) {
            GlassBlurEffect currentState = renderState;
            // Over drawn glass, a translucent tint is added only when CoreHelpers.a holds for the
            // effect's renderPath and "blur".
            if (CoreHelpers.a(currentState != null ? currentState.renderPath : null, "blur")) {
                // The alpha is truncated to an int: Panel gives 0.78 × 255 = 198.9, so 198; other
                // styles give 0.46 × 255 = 117.3, so 117.
                int alpha = (int) ((style == BlurStyle.Panel ? 0.78f : 0.46f) * 255.0f);
                // The alpha goes into the top byte, so 117 in the light theme gives 0x75F8F9FC.
                int colorPrefix = MediaUtils.lightTheme ? (alpha << 24) | 0xF8F9FC : (alpha << 24) | 0x171D26;
                paint.setColor(colorPrefix);
                canvas2.drawRoundRect(bounds, cornerRadius * density, cornerRadius * density, paint);
            }
        }

        String tier;
        tier = "solid";
        if (glassDrawn && Build.VERSION.SDK_INT >= 31) {
            GlassBlurEffect currentState = renderState;
            tier = currentState != null ? currentState.renderPath : "solid";
        }
        renderTier = tier;

        canvas2.restoreToCount(saveCount);
        // Cleared after every draw that passes the size check, whether or not glass was drawn.
        needsSourceUpdate = false;
        if (!strokeEnabled) return;

        // The 0.65 dp stroke uses the gradient from onSizeChanged; the shader is then taken off
        // the shared paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.65f * density);
        paint.setShader(shader);
        canvas2.drawRoundRect(bounds, cornerRadius * density, cornerRadius * density, paint);
        paint.setShader(null);
    }

    /**
     * Returns the effect's drawCount, or 0 below API 31 or before an effect exists.
     */
    public final long getRegionRecords$app() {
        if (Build.VERSION.SDK_INT >= 31) {
            GlassBlurEffect state = renderState;
            if (state != null) {
                return state.drawCount;
            }
            return 0L;
        }
        return 0L;
    }

    public final String getRenderTier$app() {
        return renderTier;
    }

    public final void snapPressPosition(float x, float y, float intensity) {
        ValueAnimator animator = pressAnimator;
        if (animator != null) {
            animator.cancel();
        }
        pressAnimator = null;
        // Cancels any running animation and applies the press at once; x and y are clamped to the
        // view, so x = -5 stores 0.
        targetX = AppUtils.coerceInFloat(x, 0f, getWidth());
        targetY = AppUtils.coerceInFloat(y, 0f, getHeight());
        // Under high text contrast or Solid mode, the position is stored but progress is forced to
        // 0.
        pressProgress = (highTextContrast || surfaceMode == BlurMode.Solid) ? 0f : AppUtils.coerceInFloat(intensity, 0f, 1f);
        invalidate();
    }

    public final void animatePress(float x, float y, boolean isDown) {
        float targetValue;
        ValueAnimator currentAnimator;
        // The position is stored even when press effects are off.
        targetX = AppUtils.coerceInFloat(x, 0f, getWidth());
        targetY = AppUtils.coerceInFloat(y, 0f, getHeight());

        if (highTextContrast || surfaceMode == BlurMode.Solid) return;

        targetValue = (!isDown || highTextContrast) ? 0f : 1f;
        // A repeated down or up only redraws with the new position and leaves any running animator
        // as it is.
        if (pressed == isDown) {
            invalidate();
            return;
        }
        pressed = isDown;

        currentAnimator = pressAnimator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        Snapshot snapshot = TransitionHelper.sharedSnapshot;
        boolean animationsEnabled = TransitionHelper.areAnimationsEnabled(getContext());

        // With system animations off, progress drops straight to 0, even for a press, and no
        // animator is kept; pressed still records the new state.
        if (!animationsEnabled) {
            pressProgress = 0f;
            invalidate();
            return;
        }
        // Starting from the current pressProgress lets a release during the 90 ms press animation
        // reverse from where it stands; the release takes 190 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(pressProgress, targetValue);
        animator.setDuration(isDown ? 90L : 190L);
        animator.addUpdateListener(new AnimatorTargetUpdater(this, (byte) 2));
        animator.start();
        pressAnimator = animator;
    }

    /**
     * Returns the version of the effect's current layer, or 0 when the API level is below 31 or
     * there is no effect or layer.
     */
    public final long getSourceRecords$app() {
        long recordCount = 0L;
        if (Build.VERSION.SDK_INT >= 31) {
            GlassBlurEffect state = renderState;
            if (state != null) {
                RenderLayer currentLayer = state.currentLayer;
                if (currentLayer != null) {
                    recordCount = currentLayer.version;
                }
            }
        }
        return recordCount;
    }
}
