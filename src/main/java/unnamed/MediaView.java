package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A media view whose controls hide after a delay. hideRunnable is the pending hide, posted on
 * this view; updateVisibility shows or hides the controls for the current state.
 */
public abstract class MediaView extends FrameLayout {
    public Runnable hideRunnable;

    public MediaView(Context context) {
        super(context);
    }

    public abstract void updateVisibility();
}
