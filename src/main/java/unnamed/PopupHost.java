package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view that hosts the player's control bars and settings popups. Its controlsAnimator shows
 * and hides the bars; after showTimeoutMs without interaction they hide again. Visibility
 * listeners hear each change of the controls' state.
 */
public class PopupHost extends FrameLayout {
    public Player2 player;
    public int showTimeoutMs = 5000;
    public final CopyOnWriteArrayList visibilityListeners = new CopyOnWriteArrayList();
    public final PlayerControlsAnimator controlsAnimator;

    public PopupHost(Context context) {
        super(context);
        this.controlsAnimator = new PlayerControlsAnimator(this);
    }

    public final int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    /**
     * Makes the view visible if it was gone, then brings the bars in and schedules their hiding.
     */
    public final void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        this.controlsAnimator.startAppropriateAnimation();
    }
}
