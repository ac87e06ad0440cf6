package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A view that draws itself at animationProgress (0 to 1), which an animator advances; only
 * dirtyRect is redrawn on each step.
 */
public abstract class AnimatedPanelView extends View {
    public float animationProgress;
    public final Rect dirtyRect = new Rect();

    public AnimatedPanelView(Context context) {
        super(context);
    }
}
