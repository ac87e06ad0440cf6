package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
    /** The settings popup: a list of rows whose adapter the opener sets, shown above the bars. */
    public final RecyclerView settingsList;
    public final PopupWindow popupWindow;
    /** The gap between the settings popup and the edges of this view. */
    public final int margin;

    public PopupHost(Context context) {
        super(context);
        this.controlsAnimator = new PlayerControlsAnimator(this);
        this.settingsList = new RecyclerView(context);
        this.settingsList.setLayoutManager(new LinearLayoutManager(context, 1, false));
        // Focusable, so that the popup takes back presses and outside touches close it.
        this.popupWindow = new PopupWindow(this.settingsList, -2, -2, true);
        this.margin = AppHelpers.dpToPx(context, 8);
        // An open popup follows the size of this view.
        addOnLayoutChangeListener(new LayoutChangeListener2(this, (byte) 0));
    }

    /**
     * Sizes the settings popup to its rows, but no larger than this view less the margin on each
     * side.
     */
    public final void updatePosition() {
        this.settingsList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.popupWindow.setWidth(Math.min(this.settingsList.getMeasuredWidth(), getWidth() - this.margin * 2));
        this.popupWindow.setHeight(Math.min(this.settingsList.getMeasuredHeight(), getHeight() - this.margin * 2));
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
