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
    /** Whether the player is shown expanded (full screen); the expand button flips it. */
    public boolean expanded;
    /** The button that the settings popups open from, when the controls have one. */
    public View settingsButton;
    /** The subtitle toggle, when the controls have one; its icon and description show whether a subtitle track is on. */
    public android.widget.ImageView subtitleButton;
    public android.graphics.drawable.Drawable subtitleOnIcon;
    public android.graphics.drawable.Drawable subtitleOffIcon;
    public String subtitleOnDescription;
    public String subtitleOffDescription;
    /** The first settings popup: a row for the speed and one for the audio track, each with its current choice below. */
    public final TrackListAdapter settingsAdapter;
    public final SpeedAdapter speedAdapter;
    public final TrackSelectionAdapter audioTrackAdapter;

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
        this.settingsAdapter = new TrackListAdapter(this, new String[]{"播放速度", "音轨"}, new android.graphics.drawable.Drawable[2]);
        this.speedAdapter = new SpeedAdapter(this);
        this.audioTrackAdapter = new TrackSelectionAdapter(this, (byte) 0);
    }

    /** Records whether the player is shown expanded, as the expand button last asked. */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Opens a settings popup with adapter's rows, sized to them and placed at this view's right
     * edge above anchor (or above this view when there is no anchor); a popup already open is
     * replaced.
     */
    public final void showSettingsWindow(RecyclerView.Adapter adapter, View anchor) {
        this.settingsList.setAdapter(adapter);
        updatePosition();
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        View at = anchor != null ? anchor : this;
        this.popupWindow.showAsDropDown(at, getWidth() - this.popupWindow.getWidth() - this.margin, -this.popupWindow.getHeight() - this.margin);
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
