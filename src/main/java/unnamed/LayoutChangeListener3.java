/*
 * Relays every global layout pass to MainActivity.adjustPaddingForIme with the layout, activity,
 * counter and flag captured at construction, so that shared method does the padding work each time
 * the view tree lays out.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

public final class LayoutChangeListener3 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final MutableBoolean config;
    public final ManifestCounter state;
    public final LinearLayout layout;

    public LayoutChangeListener3(LinearLayout linearLayout, MainActivity mainActivity, ManifestCounter manifestCounter, MutableBoolean mutableBoolean) {
        this.layout = linearLayout;
        this.activity = mainActivity;
        this.state = manifestCounter;
        this.config = mutableBoolean;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity.adjustPaddingForIme(this.layout, this.activity, this.state, this.config);
    }
}
