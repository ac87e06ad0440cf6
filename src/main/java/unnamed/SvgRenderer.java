/*
 * Walks a parsed SVG tree and draws it onto an Android Canvas. Each element is drawn between
 * statePush and statePop, so its style, transform, clip and layer end with it. Containers recurse
 * through renderChildren, and shapes become Android Paths. Before an element's clip path and
 * gradients are set up, its bounding box is stored in its pending field, because both can be sized
 * to that box. The root call to render(SvgShape, ...) expects canvas, document, state and the
 * three stacks to be set already, and it does not push a state of its own.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * Draws a parsed SVG document (ConfigStore.renderToPicture) on canvas. state is what the current
 * element draws with; statePush and statePop save and restore it with the canvas. Drawn: svg,
 * groups, switch, path (and the shapes turned into paths), circle, ellipse, line, and images
 * embedded as data: URIs; fill and stroke take colours and linear or radial gradients, and
 * clip-path takes clipPath elements. Text is not drawn: its character data is not kept by the
 * parser. Masks, markers and patterns are not applied; a pattern paint falls back to its
 * fallback colour.
 */
public final class SvgRenderer {
    /**
     * Tag for the warnings logged when a clip path reference or a data URL cannot be used.
     */
    private static final String TAG = "SVGAndroidRenderer";

    public Canvas canvas;
    public ConfigStore document;
    public RenderState state;
    /**
     * Saved states for statePush and statePop; its depth always matches the canvas save count
     * added by statePush.
     */
    public Stack<RenderState> stateStack;
    /** The containers being drawn, innermost last. */
    public Stack<SourceLoader> parentStack;
    /** The canvas matrix at each container on parentStack. */
    public Stack<Matrix> matrixStack;

    /**
     * Saves the canvas and the current state together, so one statePop undoes the element's clip,
     * transform and style. The element works on a new RenderState built from the current one, and
     * the saved one is left as it was.
     */
    public void statePush() {
        this.canvas.save();
        this.stateStack.push(this.state);
        this.state = new RenderState(this.state);
    }

    /**
     * Must pair with statePush. Any layer pushed in between has to be restored first, which is why
     * each render method restores its own layer before returning.
     */
    public void statePop() {
        this.canvas.restore();
        this.state = this.stateStack.pop();
    }

    public boolean isVisible() {
        return this.state.style.visibility;
    }

    /** Takes over the properties that style specifies and brings the paints up to date. */
    public void updateStyle(RenderState state, SvgStyle style) {
        // The specified flags are read from the incoming style rather than from the merged one, so
        // only paint settings the element actually set are touched.
        SvgStyle current = state.style;
        current.overlay(style);
        long flags = style.specifiedFlags;
        // A change of COLOR re-evaluates both paints, because either of them may be currentColor.
        if ((flags & (SvgStyle.FILL | SvgStyle.FILL_OPACITY | SvgStyle.COLOR)) != 0) {
            state.hasFill = current.fill != null;
            setPaintColour(state, true, current.fill);
        }
        if ((flags & (SvgStyle.STROKE | SvgStyle.STROKE_OPACITY | SvgStyle.COLOR)) != 0) {
            state.hasStroke = current.stroke != null;
            setPaintColour(state, false, current.stroke);
        }
        if ((flags & SvgStyle.STROKE_LINECAP) != 0) {
            // Codes map 1 to ROUND and 2 to SQUARE; any other value gives BUTT.
            state.strokePaint.setStrokeCap(current.strokeLineCap == 1 ? Paint.Cap.ROUND : current.strokeLineCap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
        }
        if ((flags & SvgStyle.STROKE_LINEJOIN) != 0) {
            // Codes map 1 to ROUND and 2 to BEVEL; any other value gives MITER.
            state.strokePaint.setStrokeJoin(current.strokeLineJoin == 1 ? Paint.Join.ROUND : current.strokeLineJoin == 2 ? Paint.Join.BEVEL : Paint.Join.MITER);
        }
        if ((flags & SvgStyle.STROKE_MITERLIMIT) != 0) {
            state.strokePaint.setStrokeMiter(current.strokeMiterLimit);
        }
        if ((flags & SvgStyle.FONT_SIZE) != 0 && this.state != null) {
            float size = current.fontSize.calculate(this);
            state.fillPaint.setTextSize(size);
            state.strokePaint.setTextSize(size);
        }
    }

    /** A colour paint with its opacity; a gradient is set up per element, as it needs its box. */
    private void setPaintColour(RenderState state, boolean fill, Object paint) {
        SvgStyle style = state.style;
        Paint target = fill ? state.fillPaint : state.strokePaint;
        // Paint references are left to setupPaint, which runs for each element once its box is
        // known. A null paint leaves the Paint untouched, and hasFill or hasStroke already
        // reflects that.
        if (paint instanceof SvgStyle.PaintRef || paint == null) {
            return;
        }
        int colour = paint == SvgStyle.CURRENT_COLOR ? style.color : (Integer) paint;
        // Clears any gradient shader, so that the plain colour is what gets drawn.
        target.setShader(null);
        target.setColor(withOpacity(colour, fill ? style.fillOpacity : style.strokeOpacity));
    }

    private static int withOpacity(int colour, float opacity) {
        // Scales the colour's own alpha by the opacity and keeps the RGB bits. Example: 0x80FF0000
        // at opacity 0.5 gives round(128 × 0.5) = 64, so the result is 0x40FF0000. The clamp keeps
        // opacity values outside 0 to 1 within one byte.
        int alpha = Math.round(Color.alpha(colour) * opacity);
        return (colour & 0x00ffffff) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** The style of an element: inherited state, then its attributes, then its style sheet and style attribute. */
    private void updateStyleForElement(ItemBase element) {
        // An element with no catalog is treated as the root svg when the style is reset.
        boolean isRootSvg = element.catalog == null;
        this.state.style.resetNonInherited(isRootSvg);
        if (element.primary != null) {
            updateStyle(this.state, element.primary);
        }
        if (element.secondary != null) {
            updateStyle(this.state, element.secondary);
        }
    }

    // ---- the document ----

    public void render(SvgShape svg, RectBox viewPort, RectBox viewBox, PreserveAspectRatio aspectRatio) {
        // The root is styled against the state the caller set up; unlike child elements, no
        // statePush happens here.
        updateStyleForElement(svg);
        if (!this.state.style.display) {
            return;
        }
        this.state.viewPort = viewPort;
        // The clip is applied before the viewBox transform, so it is in the outer coordinates of
        // the viewport.
        if (!this.state.style.overflow) {
            this.canvas.clipRect(viewPort.x, viewPort.y, viewPort.right(), viewPort.bottom());
        }
        if (viewBox != null) {
            this.canvas.concat(viewBoxTransform(viewPort, viewBox, aspectRatio));
            this.state.viewBox = viewBox;
        } else {
            this.canvas.translate(viewPort.x, viewPort.y);
        }
        // The opacity layer is pushed after clipping and transforming and is restored before
        // returning, which keeps it inside the caller's canvas save.
        boolean compositing = pushLayer();
        renderChildren(svg);
        if (compositing) {
            this.canvas.restore();
        }
    }

    private void renderChildren(SourceLoader container) {
        // The container and the canvas matrix are recorded for the whole time its children are
        // drawn, and both are removed afterwards in reverse order.
        this.parentStack.push(container);
        this.matrixStack.push(this.canvas.getMatrix());
        for (Object child : container.list()) {
            render((BaseItem) child);
        }
        this.matrixStack.pop();
        this.parentStack.pop();
    }

    private void render(BaseItem item) {
        // Elements that are drawn only by reference (clip paths, defs, masks...) are skipped.
        if (item instanceof SvgNotDirectlyRendered || !(item instanceof ItemBase)) {
            return;
        }
        // Each element gets its own state and canvas save, so nothing it changes reaches its
        // siblings.
        statePush();
        if (item instanceof SvgShape) {
            renderNestedSvg((SvgShape) item);
        } else if (item instanceof SwitchSeries) {
            renderSwitch((SwitchSeries) item);
        } else if (item instanceof SvgGroup) {
            renderGroup((SvgGroup) item);
        } else if (item instanceof ImageElement) {
            renderImage((ImageElement) item);
        } else if (item instanceof ShapeBase) {
            renderShape((ShapeBase) item);
        }
        statePop();
    }

    private void renderNestedSvg(SvgShape svg) {
        updateStyleForElement(svg);
        if (!this.state.style.display) {
            return;
        }
        // A missing width or height falls back to the enclosing viewport's size. A zero or
        // negative result skips the nested svg and all its children.
        float width = svg.third != null ? svg.third.calculate(this) : this.state.viewPort.width;
        float height = svg.fourth != null ? svg.fourth.calculateVertical(this) : this.state.viewPort.height;
        if (width <= 0 || height <= 0) {
            return;
        }
        float x = svg.first != null ? svg.first.calculate(this) : 0;
        float y = svg.second != null ? svg.second.calculateVertical(this) : 0;
        RectBox viewPort = new RectBox(x, y, width, height);
        this.state.viewPort = viewPort;
        if (!this.state.style.overflow) {
            this.canvas.clipRect(x, y, x + width, y + height);
        }
        // Unlike shapes, a nested svg gets no pending box here, so a clip path in bounding-box
        // units can only use a box set on the element elsewhere.
        checkForClipPath(svg);
        if (svg.viewBox != null) {
            this.canvas.concat(viewBoxTransform(viewPort, svg.viewBox, svg.aspectRatio));
            this.state.viewBox = svg.viewBox;
        } else {
            this.canvas.translate(x, y);
        }
        boolean compositing = pushLayer();
        renderChildren(svg);
        if (compositing) {
            this.canvas.restore();
        }
    }

    private void renderGroup(SvgGroup group) {
        updateStyleForElement(group);
        if (!this.state.style.display) {
            return;
        }
        // The group transform goes in before the clip path, so the clip is in the group's own
        // coordinates.
        if (group.matrix != null) {
            this.canvas.concat(group.matrix);
        }
        checkForClipPath(group);
        boolean compositing = pushLayer();
        renderChildren(group);
        if (compositing) {
            this.canvas.restore();
        }
    }

    /** Only the first child whose conditions hold is drawn. */
    private void renderSwitch(SwitchSeries group) {
        updateStyleForElement(group);
        if (!this.state.style.display) {
            return;
        }
        if (group.matrix != null) {
            this.canvas.concat(group.matrix);
        }
        checkForClipPath(group);
        boolean compositing = pushLayer();
        for (Object child : group.list()) {
            // Children that fail their conditions are passed over. The first ItemBase child left
            // is drawn with the same container bookkeeping as renderChildren, and the loop then
            // stops.
            if (child instanceof SvgNode && !conditionsHold((SvgNode) child)) {
                continue;
            }
            if (child instanceof ShapeBase && !conditionsHold((ShapeBase) child)) {
                continue;
            }
            if (child instanceof ItemBase) {
                this.parentStack.push(group);
                this.matrixStack.push(this.canvas.getMatrix());
                render((BaseItem) child);
                this.matrixStack.pop();
                this.parentStack.pop();
                break;
            }
        }
        if (compositing) {
            this.canvas.restore();
        }
    }

    /** No extension is supported, and the language must be the device's. */
    private static boolean conditionsHold(ItemSetStore conditions) {
        // Any non-empty extension requirement fails the test outright. A null language set passes,
        // and a non-null set must contain the default Locale's language code.
        String extensions = conditions.getKey();
        if (extensions != null && !extensions.isEmpty()) {
            return false;
        }
        java.util.Set languages = conditions.getAllIds();
        return languages == null || languages.contains(Locale.getDefault().getLanguage());
    }

    private void renderShape(ShapeBase shape) {
        updateStyleForElement(shape);
        if (!this.state.style.display || !this.state.style.visibility) {
            return;
        }
        // The transform goes on the canvas before the path is built, so the path, its bounds and
        // its gradient all stay in the shape's own coordinates.
        if (shape.transform != null) {
            this.canvas.concat(shape.transform);
        }
        Path path = shapePath(shape);
        if (path == null) {
            return;
        }
        // Exact bounds of the outline are stored as the shape's box before the clip path and
        // paints are set up, because bounding-box units in both of them read it.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        shape.pending = new RectBox(bounds.left, bounds.top, bounds.width(), bounds.height());
        checkForClipPath(shape);
        boolean compositing = pushLayer();
        // setupPaint can still turn drawing off, for example for a gradient with no stops or a
        // reference with no usable fallback. fillRule 1 gives even-odd; any other value gives
        // nonzero winding.
        if (this.state.hasFill && setupPaint(shape, true)) {
            path.setFillType(this.state.style.fillRule == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
            this.canvas.drawPath(path, this.state.fillPaint);
        }
        if (this.state.hasStroke && setupPaint(shape, false)) {
            // Stroke width and dashes are set at draw time, since their lengths are evaluated
            // against the current renderer state.
            setupStroke();
            this.canvas.drawPath(path, this.state.strokePaint);
        }
        if (compositing) {
            this.canvas.restore();
        }
    }

    /** The outline of a shape in its own coordinates; null when it has nothing to draw. */
    private Path shapePath(ShapeBase shape) {
        Path path = new Path();
        if (shape instanceof PathRoute) {
            // Path data comes from the document's map of parsed paths, keyed by the element. It is
            // copied so that setFillType, and the transform applied in checkForClipPath, leave the
            // stored Path unchanged.
            Path parsed = (Path) ((HashMap) this.document.tertiary).get(shape);
            return parsed != null && !parsed.isEmpty() ? new Path(parsed) : null;
        }
        if (shape instanceof CircleShape) {
            CircleShape circle = (CircleShape) shape;
            float r = circle.third != null ? circle.third.calculateDiagonal(this) : 0;
            // A missing or non-positive radius draws nothing, in the same way as an ellipse with a
            // non-positive rx or ry.
            if (r <= 0) {
                return null;
            }
            float cx = circle.first != null ? circle.first.calculate(this) : 0;
            float cy = circle.second != null ? circle.second.calculateVertical(this) : 0;
            path.addCircle(cx, cy, r, Path.Direction.CW);
            return path;
        }
        if (shape instanceof EllipseShape) {
            EllipseShape ellipse = (EllipseShape) shape;
            float rx = ellipse.cornerBottomLeft != null ? ellipse.cornerBottomLeft.calculate(this) : 0;
            float ry = ellipse.cornerBottomRight != null ? ellipse.cornerBottomRight.calculateVertical(this) : 0;
            if (rx <= 0 || ry <= 0) {
                return null;
            }
            float cx = ellipse.cornerTopLeft != null ? ellipse.cornerTopLeft.calculate(this) : 0;
            float cy = ellipse.cornerTopRight != null ? ellipse.cornerTopRight.calculateVertical(this) : 0;
            path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
            return path;
        }
        if (shape instanceof LineSeries) {
            LineSeries line = (LineSeries) shape;
            // A line always yields a path, even a zero-length one, with missing coordinates taken
            // as 0.
            path.moveTo(line.primaryAxis != null ? line.primaryAxis.calculate(this) : 0, line.secondaryAxis != null ? line.secondaryAxis.calculateVertical(this) : 0);
            path.lineTo(line.labelAxis != null ? line.labelAxis.calculate(this) : 0, line.markerAxis != null ? line.markerAxis.calculateVertical(this) : 0);
            return path;
        }
        return null;
    }

    private void setupStroke() {
        SvgStyle style = this.state.style;
        Paint paint = this.state.strokePaint;
        paint.setStrokeWidth(style.strokeWidth.calculateDiagonal(this));
        CssLength[] dashes = style.strokeDashArray;
        // Clears any dash effect left on the paint, so that an undashed stroke stays solid.
        paint.setPathEffect(null);
        if (dashes == null) {
            return;
        }
        // An odd list is repeated to make it even, as SVG says.
        int count = dashes.length % 2 == 0 ? dashes.length : dashes.length * 2;
        float[] intervals = new float[count];
        float sum = 0;
        for (int i = 0; i < count; i++) {
            // Negative lengths count as 0. A list whose entries are all zero gives a sum of 0, and
            // the stroke is then drawn solid.
            intervals[i] = Math.max(0, dashes[i % dashes.length].calculateDiagonal(this));
            sum += intervals[i];
        }
        if (sum > 0) {
            float offset = style.strokeDashOffset.calculateDiagonal(this);
            // The offset is folded into the range 0 to sum. With a sum of 20, an offset of 25
            // gives 5, and an offset of -3 gives -3 + 20 = 17.
            paint.setPathEffect(new DashPathEffect(intervals, offset % sum + (offset < 0 ? sum : 0)));
        }
    }

    /**
     * Makes the paint ready for this element: a gradient is set up for its bounding box. False
     * when nothing is to be drawn with it.
     */
    private boolean setupPaint(AbstractTask element, boolean fill) {
        Object paint = fill ? this.state.style.fill : this.state.style.stroke;
        if (!(paint instanceof SvgStyle.PaintRef)) {
            // A plain colour was already put on the paint by updateStyle, so all that is needed is
            // whether there is a paint at all.
            return paint != null;
        }
        SvgStyle.PaintRef ref = (SvgStyle.PaintRef) paint;
        ItemBase target = this.document.resolveIri(ref.href);
        Paint targetPaint = fill ? this.state.fillPaint : this.state.strokePaint;
        float opacity = fill ? this.state.style.fillOpacity : this.state.style.strokeOpacity;
        if (target instanceof SvgGradient) {
            return setupGradient((SvgGradient) target, element, targetPaint, opacity);
        }
        if (target instanceof SolidColorFill) {
            SvgStyle solid = elementStyle((ItemBase) target);
            // A solid colour uses its own style, built on the defaults, with currentColor taken
            // from the element that is painting. A missing colour counts as 0, which is fully
            // transparent.
            int colour = solid.solidColor == SvgStyle.CURRENT_COLOR ? this.state.style.color : solid.solidColor != null ? (Integer) solid.solidColor : 0;
            targetPaint.setShader(null);
            targetPaint.setColor(withOpacity(colour, opacity * solid.solidOpacity));
            return true;
        }
        // A missing reference or an unsupported paint server falls back to the fallback paint.
        Object fallback = ref.fallback;
        if (fallback == null || fallback instanceof SvgStyle.PaintRef) {
            return false;
        }
        int colour = fallback == SvgStyle.CURRENT_COLOR ? this.state.style.color : (Integer) fallback;
        targetPaint.setShader(null);
        targetPaint.setColor(withOpacity(colour, opacity));
        return true;
    }

    /** The style of an element as it stands alone on the defaults, for stops and solid colours. */
    private SvgStyle elementStyle(ItemBase element) {
        SvgStyle style = SvgStyle.defaults();
        style.color = this.state.style.color;
        if (element.primary != null) {
            style.overlay(element.primary);
        }
        if (element.secondary != null) {
            style.overlay(element.secondary);
        }
        return style;
    }

    private boolean setupGradient(SvgGradient gradient, AbstractTask element, Paint paint, float opacity) {
        // Stops, and where unset the units, transform and spread, come along the href chain.
        List stops = gradient.stops;
        Boolean useBoundingBox = gradient.useBoundingBox;
        Matrix gradientTransform = gradient.gradientTransform;
        Integer spreadMethod = gradient.spreadMethod;
        SvgGradient link = gradient;
        // Links are followed for at most 16 steps, so a loop of hrefs cannot run forever. The
        // chain stops at the first target that is not a gradient.
        for (int depth = 0; depth < 16 && link.href != null; depth++) {
            ItemBase next = this.document.resolveIri(link.href);
            if (!(next instanceof SvgGradient)) {
                break;
            }
            link = (SvgGradient) next;
            if (stops.isEmpty()) {
                stops = link.stops;
            }
            if (useBoundingBox == null) {
                useBoundingBox = link.useBoundingBox;
            }
            if (gradientTransform == null) {
                gradientTransform = link.gradientTransform;
            }
            if (spreadMethod == null) {
                spreadMethod = link.spreadMethod;
            }
        }
        if (stops.isEmpty()) {
            return false;
        }
        int[] colours = new int[stops.size()];
        float[] positions = new float[stops.size()];
        float last = 0;
        for (int i = 0; i < stops.size(); i++) {
            StopElement stop = (StopElement) stops.get(i);
            SvgStyle style = elementStyle(stop);
            int colour = style.stopColor == SvgStyle.CURRENT_COLOR ? this.state.style.color : style.stopColor != null ? (Integer) style.stopColor : 0;
            colours[i] = withOpacity(colour, style.stopOpacity * opacity);
            // Offsets never go back.
            last = Math.max(last, stop.offset != null ? stop.offset : 0);
            positions[i] = last;
        }
        // The paint colour is set fully opaque, because Android applies the paint's alpha on top
        // of the shader; the stop colours already carry the opacity.
        paint.setColor(withOpacity(0xff000000, 1));
        // A single stop paints as a solid colour and needs no box.
        if (stops.size() == 1) {
            paint.setShader(null);
            paint.setColor(colours[0]);
            return true;
        }
        boolean boxUnits = useBoundingBox == null || useBoundingBox;
        RectBox box = element.pending;
        // A bounding-box gradient on an element with an empty or missing box draws nothing.
        if (boxUnits && (box == null || box.width == 0 || box.height == 0)) {
            return false;
        }
        Matrix matrix = new Matrix();
        // Builds box translate × box scale × gradientTransform, so unit coordinates cover the box.
        // Example: for a box at (10,20) that is 100 by 50, the point (1,0) lands at (110,20).
        if (boxUnits) {
            matrix.preTranslate(box.x, box.y);
            matrix.preScale(box.width, box.height);
        }
        if (gradientTransform != null) {
            matrix.preConcat(gradientTransform);
        }
        // spreadMethod 1 mirrors and 2 repeats; a missing or other value clamps.
        Shader.TileMode tile = spreadMethod != null && spreadMethod == 1 ? Shader.TileMode.MIRROR : spreadMethod != null && spreadMethod == 2 ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
        Shader shader;
        if (gradient instanceof LinearGradientSpec) {
            LinearGradientSpec linear = (LinearGradientSpec) gradient;
            float x1 = coordinate(linear.startX, boxUnits, 0, false);
            float y1 = coordinate(linear.startY, boxUnits, 0, true);
            // In user units, a missing x2 defaults to the viewport width; in box units it defaults
            // to 1.
            float x2 = coordinate(linear.endX, boxUnits, boxUnits ? 1 : this.state.viewPort.width, false);
            float y2 = coordinate(linear.endY, boxUnits, 0, true);
            shader = new LinearGradient(x1, y1, x2, y2, colours, positions, tile);
        } else {
            RadialGradientElement radial = (RadialGradientElement) gradient;
            // The centre defaults to the middle of the box, or to the middle of the viewport in
            // user units.
            float half = boxUnits ? 0.5f : Float.NaN;
            float cx = coordinate(radial.cx, boxUnits, boxUnits ? half : this.state.viewPort.width / 2, false);
            float cy = coordinate(radial.cy, boxUnits, boxUnits ? half : this.state.viewPort.height / 2, true);
            float r;
            if (radial.r == null) {
                r = boxUnits ? 0.5f : new CssLength(50, 9).calculateDiagonal(this);
            } else {
                r = boxUnits ? radial.r.calculate(this, 1.0f) : radial.r.calculateDiagonal(this);
            }
            // A non-positive radius paints the whole area in the last stop's colour instead of
            // building a shader.
            if (r <= 0) {
                paint.setShader(null);
                paint.setColor(colours[colours.length - 1]);
                return true;
            }
            shader = new RadialGradient(cx, cy, r, colours, positions, tile);
        }
        // The box and gradient matrix go on the shader rather than the canvas, so the path
        // geometry itself is not changed.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        return true;
    }

    /** A gradient coordinate: a fraction of the box, or user units against the viewport. */
    private float coordinate(CssLength length, boolean boxUnits, float fallback, boolean vertical) {
        if (length == null) {
            return fallback;
        }
        if (boxUnits) {
            // In box units, lengths are evaluated against 1.0, so that they come out as fractions
            // of the box.
            return length.calculate(this, 1.0f);
        }
        return vertical ? length.calculateVertical(this) : length.calculate(this);
    }

    /** Clips the canvas to the element's clip path, when it has one that can be found. */
    private void checkForClipPath(AbstractTask element) {
        String href = this.state.style.clipPath;
        if (href == null) {
            return;
        }
        ItemBase target = this.document.resolveIri(href);
        // A reference that does not resolve to a clip path is logged and ignored, and the element
        // is drawn unclipped.
        if (!(target instanceof ClipPathElement)) {
            Log.w(TAG, "Clip path reference '" + href + "' not found");
            return;
        }
        ClipPathElement clip = (ClipPathElement) target;
        Path outline = new Path();
        // Only shape children add to the outline, each moved by its own transform first; other
        // children, and shapes with nothing to draw, are skipped.
        for (Object child : clip.list()) {
            if (child instanceof ShapeBase) {
                Path part = shapePath((ShapeBase) child);
                if (part == null) {
                    continue;
                }
                if (((ShapeBase) child).transform != null) {
                    part.transform(((ShapeBase) child).transform);
                }
                outline.addPath(part);
            }
        }
        Matrix matrix = new Matrix();
        boolean userUnits = clip.clipEnabled == null || clip.clipEnabled;
        // When clipEnabled is false, the outline is treated as fractions of the element's box.
        // Without a box there is no clip at all.
        if (!userUnits) {
            RectBox box = element.pending;
            if (box == null) {
                return;
            }
            matrix.preTranslate(box.x, box.y);
            matrix.preScale(box.width, box.height);
        }
        if (clip.matrix != null) {
            matrix.preConcat(clip.matrix);
        }
        outline.transform(matrix);
        outline.setFillType(this.state.style.clipRule == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        // This intersects with the current clip; statePop removes it along with the element's
        // other changes.
        this.canvas.clipPath(outline);
    }

    /** Group opacity is drawn into a layer that is then blended at that opacity. */
    private boolean pushLayer() {
        float opacity = this.state.style.opacity;
        if (opacity >= 1.0f) {
            return false;
        }
        // Null bounds make the layer cover the whole clip. Example: opacity 0.4 gives an alpha of
        // round(102.0) = 102.
        this.canvas.saveLayerAlpha(null, Math.round(opacity * 255));
        return true;
    }

    /** Only images embedded as data: URIs are drawn; the renderer reads nothing from outside. */
    private void renderImage(ImageElement image) {
        updateStyleForElement(image);
        if (!this.state.style.display || !this.state.style.visibility || image.href == null) {
            return;
        }
        // The image is skipped before any decoding when its width or height is missing or not
        // positive.
        float width = image.width != null ? image.width.calculate(this) : 0;
        float height = image.height != null ? image.height.calculateVertical(this) : 0;
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = decodeDataUri(image.href);
        if (bitmap == null) {
            return;
        }
        // The transform is applied only once the bitmap has decoded, so a failed image makes no
        // change to the canvas.
        if (image.transform != null) {
            this.canvas.concat(image.transform);
        }
        float x = image.x != null ? image.x.calculate(this) : 0;
        float y = image.y != null ? image.y.calculateVertical(this) : 0;
        RectBox viewPort = new RectBox(x, y, width, height);
        image.pending = viewPort;
        checkForClipPath(image);
        // Clips to the image's box, then maps bitmap pixels into that box according to the aspect
        // ratio setting. With slice, the part that overflows is cut off by this clip.
        this.canvas.clipRect(x, y, x + width, y + height);
        this.canvas.concat(viewBoxTransform(viewPort, new RectBox(0, 0, bitmap.getWidth(), bitmap.getHeight()), image.aspectRatio));
        boolean compositing = pushLayer();
        // The filter flag smooths the bitmap when it is scaled.
        this.canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (compositing) {
            this.canvas.restore();
        }
    }

    private static Bitmap decodeDataUri(String href) {
        if (!href.startsWith("data:")) {
            return null;
        }
        int comma = href.indexOf(',');
        // Only base64 data URLs are accepted, meaning the part before the first comma must end in
        // ";base64", as in "data:image/png;base64,". Any other form gives null.
        if (comma < 0 || !href.substring(0, comma).endsWith(";base64")) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(href.substring(comma + 1), Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below.
            // BitmapFactory returns null for bytes it cannot read as an image, and the image is
            // then skipped.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Could not decode bad Data URL", e);
            return null;
        }
    }

    /** Fits viewBox into viewPort as the aspect ratio setting says (xMidYMid meet by default). */
    public static Matrix viewBoxTransform(RectBox viewPort, RectBox viewBox, PreserveAspectRatio aspectRatio) {
        Matrix matrix = new Matrix();
        // An empty viewBox gives the identity matrix, which avoids dividing by zero.
        if (viewBox.width == 0 || viewBox.height == 0) {
            return matrix;
        }
        PreserveAspectRatio ratio = aspectRatio != null ? aspectRatio : PreserveAspectRatio.MEET;
        float xScale = viewPort.width / viewBox.width;
        float yScale = viewPort.height / viewBox.height;
        if (ratio.alignment == AspectRatioAlign.none) {
            // With no alignment, the two axes scale independently: the viewBox origin moves to 0,
            // is scaled, and is then placed at the viewport's position.
            matrix.preTranslate(viewPort.x, viewPort.y);
            matrix.preScale(xScale, yScale);
            matrix.preTranslate(-viewBox.x, -viewBox.y);
            return matrix;
        }
        // Mode 2 (slice) takes the larger scale, so the content covers the viewport; otherwise the
        // smaller scale is used, so that it fits. Example: a 200×100 viewport with a 50×50 viewBox
        // gives scales of 4 and 2, so meet uses 2 and slice uses 4.
        float scale = ratio.mode == 2 ? Math.max(xScale, yScale) : Math.min(xScale, yScale);
        // The viewport's size measured in viewBox units. With meet in the example above, this is
        // 100 by 50.
        float imageWidth = viewPort.width / scale;
        float imageHeight = viewPort.height / scale;
        float xOffset = -viewBox.x;
        float yOffset = -viewBox.y;
        String name = ratio.alignment.name();
        // The alignment enum's name selects the offsets; xMin and YMin leave them at the viewBox
        // origin. In the meet example, xMid adds (100 − 50) / 2 = 25, which becomes 50 pixels once
        // scaled by 2 and centres the content.
        if (name.startsWith("xMid")) {
            xOffset -= (viewBox.width - imageWidth) / 2;
        } else if (name.startsWith("xMax")) {
            xOffset -= viewBox.width - imageWidth;
        }
        // In the slice example, the image height is 100 / 4 = 25, so YMid shifts by (50 − 25) / 2
        // = 12.5 and crops equally from the top and bottom.
        if (name.endsWith("YMid")) {
            yOffset -= (viewBox.height - imageHeight) / 2;
        } else if (name.endsWith("YMax")) {
            yOffset -= viewBox.height - imageHeight;
        }
        matrix.preTranslate(viewPort.x, viewPort.y);
        matrix.preScale(scale, scale);
        matrix.preTranslate(xOffset, yOffset);
        return matrix;
    }
}
