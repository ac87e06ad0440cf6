/*
 * Shows and hides the groups of player controls inside playerView, animating fades and vertical
 * slides of the bottom bar and progress bar. The constructor looks up every control view by id and
 * builds the animator sets once. visibilityState records the current state; scheduleHide posts
 * delayed runnables, which cancelHideCallbacks removes again. setViewVisible keeps visibleViews in
 * step with the views it shows or hides, and setVisibilityState hides or reveals the whole
 * playerView and notifies its listeners when the state changes.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import dev.belsara.app.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerControlsAnimator {

    public final PopupHost playerView;

    public final ViewGroup topControls;

    public final View controlsBackground;

    public final ViewGroup centerControls;

    public final ViewGroup minimalControls;

    public final ViewGroup bottomBar;
    public final ViewGroup timeView;
    public final View progressView;
    public final ViewGroup basicControls;
    public final ViewGroup extraControls;
    public final ViewGroup extraControlsScrollView;
    public final View overflowShowButton;
    /**
     * hideAnimation slides the bars down by f while fading, hideSlideAnimation continues from f to
     * the full height f2, and hideFadeAnimation goes from 0 to f2 in one step; the show sets
     * reverse these.
     */
    public final AnimatorSet hideAnimation;
    public final AnimatorSet hideSlideAnimation;
    public final AnimatorSet hideFadeAnimation;
    public final AnimatorSet showAnimation;
    public final AnimatorSet showSlideAnimation;
    public final ValueAnimator showMinimalAnimator;
    public final ValueAnimator hideMinimalAnimator;
    /**
     * When true, setViewVisible makes views with the ids in isAlwaysVisibleView INVISIBLE rather
     * than VISIBLE.
     */
    public boolean isPlaybackHidden;
    /**
     * State code from 0 to 4; scheduleHide and startAppropriateAnimation branch on it, and
     * setVisibilityState treats 2 as hiding the whole player view.
     */
    public byte visibilityState;
    public final LayoutAction showRunnable;
    public final LayoutAction hideRunnable;
    public final LayoutAction hideAfterTimeoutRunnable;
    public final LayoutAction hideAfterDelayRunnable;
    public final LayoutAction cancelRunnable;
    public final LayoutChangeListener2 layoutChangeListener;
    /**
     * Set by startAppropriateAnimation when it runs in state 3.
     */
    public boolean pendingHide;
    /**
     * When false, startAppropriateAnimation skips all animation and scheduleHide posts only
     * cancelRunnable.
     */
    public boolean animationsEnabled;
    /**
     * Views shown through setViewVisible, without duplicates; isViewVisible checks membership
     * here.
     */
    public final ArrayList visibleViews;

    public PlayerControlsAnimator(PopupHost playerView) {
        this.playerView = playerView;

        this.showRunnable = new LayoutAction(this, (byte) 0);

        this.hideRunnable = new LayoutAction(this, (byte) 3);
        this.hideAfterTimeoutRunnable = new LayoutAction(this, (byte) 4);
        this.hideAfterDelayRunnable = new LayoutAction(this, (byte) 5);
        this.cancelRunnable = new LayoutAction(this, (byte) 6);
        this.layoutChangeListener = new LayoutChangeListener2(this, (byte) 1);
        this.animationsEnabled = true;

        this.visibilityState = 0;

        this.visibleViews = new ArrayList();
        this.topControls = (ViewGroup) playerView.findViewById(R.id.exo_top_controls);
        this.controlsBackground = playerView.findViewById(R.id.exo_controls_background);
        this.centerControls = (ViewGroup) playerView.findViewById(R.id.exo_center_controls);
        this.minimalControls = (ViewGroup) playerView.findViewById(R.id.exo_minimal_controls);
        this.bottomBar = (ViewGroup) playerView.findViewById(R.id.exo_bottom_bar);
        this.timeView = (ViewGroup) playerView.findViewById(R.id.exo_time);
        this.progressView = playerView.findViewById(R.id.exo_progress);
        this.basicControls = (ViewGroup) playerView.findViewById(R.id.exo_basic_controls);
        this.extraControls = (ViewGroup) playerView.findViewById(R.id.exo_extra_controls);
        this.extraControlsScrollView = (ViewGroup) playerView.findViewById(R.id.exo_extra_controls_scroll_view);
        this.overflowShowButton = playerView.findViewById(R.id.exo_overflow_show);
        final View overflowHideButton = playerView.findViewById(R.id.exo_overflow_hide);
        // Both overflow buttons get a click listener only when both views exist, and they share
        // action code 20.
        if (this.overflowShowButton != null && overflowHideButton != null) {
            this.overflowShowButton.setOnClickListener(new ClickActionListener(this, (byte) 20));
            overflowHideButton.setOnClickListener(new ClickActionListener(this, (byte) 20));
        }
        // One fade-out animator is shared by hideAnimation and hideFadeAnimation, and one fade-in
        // by showAnimation and showSlideAnimation, so the update and end listeners added here fire
        // for either set.
        final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 3));
        fadeOutAnimator.addListener(new ControlsAnimatorListener(this,(byte) 0));
        final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 0));
        fadeInAnimator.addListener(new ControlsAnimatorListener(this, (byte) 1));
        final Resources resources = playerView.getResources();
        // f is the bottom bar height minus the progress bar height, and f2 is the full bar height;
        // e.g. a 60 px bar with a 10 px progress bar gives f = 50 and f2 = 60, so sliding by f
        // moves the bars 10 px less than sliding by f2.
        float f = resources.getDimension(R.dimen.exo_styled_bottom_bar_height) - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        float f2 = resources.getDimension(R.dimen.exo_styled_bottom_bar_height);
        this.hideAnimation = new AnimatorSet();
        // Every set and minimal animator here runs for 250 ms.
        this.hideAnimation.setDuration(250L);
        AnimatorSet animatorSet = this.hideAnimation;
        PopupHost playerView2 = this.playerView;
        animatorSet.addListener(new AnimationEndListener(this, playerView2, (byte) 0));
        AnimatorSet.Builder hideBuilder = this.hideAnimation.play(fadeOutAnimator).with(createTranslationAnimator(0.0f, f, this.progressView));
        hideBuilder.with(createTranslationAnimator(0.0f, f, this.bottomBar));
        this.hideSlideAnimation = new AnimatorSet();
        this.hideSlideAnimation.setDuration(250L);
        this.hideSlideAnimation.addListener(new AnimationEndListener(this, playerView2, (byte) 1));
        this.hideSlideAnimation.play(createTranslationAnimator(f, f2, this.progressView)).with(createTranslationAnimator(f, f2, this.bottomBar));
        this.hideFadeAnimation = new AnimatorSet();
        this.hideFadeAnimation.setDuration(250L);
        this.hideFadeAnimation.addListener(new AnimationEndListener(this, playerView2, (byte) 2));
        AnimatorSet.Builder hideFadeBuilder = this.hideFadeAnimation.play(fadeOutAnimator).with(createTranslationAnimator(0.0f, f2, this.progressView));
        hideFadeBuilder.with(createTranslationAnimator(0.0f, f2, this.bottomBar));
        this.showAnimation = new AnimatorSet();
        this.showAnimation.setDuration(250L);
        this.showAnimation.addListener(new ControlsAnimatorListener(this, (byte) 2));
        AnimatorSet.Builder showBuilder = this.showAnimation.play(fadeInAnimator).with(createTranslationAnimator(f, 0.0f, this.progressView));
        showBuilder.with(createTranslationAnimator(f, 0.0f, this.bottomBar));
        this.showSlideAnimation = new AnimatorSet();
        this.showSlideAnimation.setDuration(250L);
        this.showSlideAnimation.addListener(new ControlsAnimatorListener(this, (byte) 3));
        this.showSlideAnimation.play(fadeInAnimator).with(createTranslationAnimator(f2, 0.0f, this.progressView)).with(createTranslationAnimator(f2, 0.0f, this.bottomBar));
        this.showMinimalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.showMinimalAnimator.setDuration(250L);
        this.showMinimalAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 1));
        this.showMinimalAnimator.addListener(new ControlsAnimatorListener(this, (byte) 4));
        this.hideMinimalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.hideMinimalAnimator.setDuration(250L);
        this.hideMinimalAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 2));
        this.hideMinimalAnimator.addListener(new ControlsAnimatorListener(this, (byte) 5));
    }

    /**
     * Width including horizontal margins, or 0 for a null view; e.g. width 100 with margins 8 and
     * 8 gives 116. Views without MarginLayoutParams report their width alone.
     */
    public static int getViewWidthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            return width + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return width;
    }

    public static ObjectAnimator createTranslationAnimator(float f, float f2, View view) {
        // Animates translationY, in pixels, from f to f2.
        return ObjectAnimator.ofFloat(view, "translationY", new float[]{f, f2});
    }

    public static boolean isAlwaysVisibleView(View view) {
        int id = view.getId();
        return id == R.id.exo_bottom_bar || id == R.id.exo_media_route_button_placeholder || id == R.id.exo_prev || id == R.id.exo_next || id == R.id.exo_rew || id == R.id.exo_rew_with_amount || id == R.id.exo_ffwd || id == R.id.exo_ffwd_with_amount;
    }

    /**
     * f = 0 shifts the extra controls scroll view right by its full width and leaves the time and
     * basic controls opaque; f = 1 brings it back to 0 and makes them transparent. E.g. f = 0.25
     * with width 200 gives translationX 150 and alpha 0.75.
     */
    public final void applyProgress(float f) {
        View view = this.extraControlsScrollView;
        if (view != null) {
            view.setTranslationX((int) (view.getWidth() * (1.0f - f)));
        }
        View view2 = this.timeView;
        if (view2 != null) {
            view2.setAlpha(1.0f - f);
        }
        View view3 = this.basicControls;
        if (view3 != null) {
            view3.setAlpha(1.0f - f);
        }
    }

    public final boolean isViewVisible(View view) {
        // Reflects visibleViews, not the view's actual visibility flag.
        return view != null && this.visibleViews.contains(view);
    }

    public final void postDelayedIfNonNegative(long j, Runnable runnable) {
        // A negative delay posts nothing.
        if (j >= 0) {
            this.playerView.postDelayed(runnable, j);
        }
    }

    /**
     * Removes the four pending hide runnables; showRunnable is left queued.
     */
    public final void cancelHideCallbacks() {
        PopupHost view = this.playerView;
        view.removeCallbacks(this.cancelRunnable);
        view.removeCallbacks(this.hideRunnable);
        view.removeCallbacks(this.hideAfterDelayRunnable);
        view.removeCallbacks(this.hideAfterTimeoutRunnable);
    }

    public final void scheduleHide() {
        // In state 3 nothing is cancelled or scheduled; any other state first clears pending
        // hides, so only one is queued.
        if (this.visibilityState != 3) {cancelHideCallbacks();}
        else  {return;}

        int showTimeoutMs = this.playerView.getShowTimeoutMs();
        // A non-positive timeout keeps the controls up with no hide scheduled.
        if (showTimeoutMs <= 0) {return;}

        if (!this.animationsEnabled) {
            postDelayedIfNonNegative(showTimeoutMs, this.cancelRunnable);
            return;
        }

        byte state = this.visibilityState;
        // State 1 uses a fixed 2000 ms delay; other states wait the player's timeout, e.g. 5000 ms
        // before hideAfterDelayRunnable runs.
        if(state == 1) {
            postDelayedIfNonNegative(2000L, this.hideAfterTimeoutRunnable);
        } else {
            postDelayedIfNonNegative(showTimeoutMs, this.hideAfterDelayRunnable);
        }
    }

    public final void setViewVisible(View view, boolean z) {
        if (view == null) return;

        ArrayList visibleViews = this.visibleViews;
        // Hidden views become GONE and leave visibleViews; shown views are added once, however
        // often they are shown.
        if(!z) {
            view.setVisibility(View.GONE);
            visibleViews.remove(view);
        }
        else {
            // INVISIBLE keeps the view's layout space while not drawing it.
            if (this.isPlaybackHidden && isAlwaysVisibleView(view)) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            if (!visibleViews.contains(view)) {
                visibleViews.add(view);
            }
        }
    }

    public final void setVisibilityState(int i) {
        byte oldState = this.visibilityState;
        this.visibilityState = (byte) i;
        PopupHost playerView = this.playerView;
        // Entering state 2 hides playerView, leaving 2 shows it again, and other transitions leave
        // its visibility alone.
        if (i == 2) {
            playerView.setVisibility(View.GONE);
        } else if (oldState == 2) {
            playerView.setVisibility(View.VISIBLE);
        }
        // Listeners hear only of a real change, so setting the same state twice refreshes nothing.
        if (oldState != i) {
            for (Object listener : playerView.visibilityListeners) {
                playerView.getVisibility();
                PlayerEventListener4 eventListener = (PlayerEventListener4) listener;
                eventListener.playerView.refresh();
            }
        }
    }

    public final void startAppropriateAnimation() {
        // Without animations the controls jump straight to state 0 and the hide timer restarts.
        if (!this.animationsEnabled) {
            setVisibilityState(0);
            scheduleHide();
            return;
        }
        byte state = this.visibilityState;

        if (state == 1) {
            this.showAnimation.start();
        }
        else if (state == 2) {
            this.showSlideAnimation.start();
        }
        else if (state == 3) {
            // State 3 only records the pending hide; the scheduleHide that follows returns at once
            // in that state.
            this.pendingHide = true;
        }
        else if (state == 4) {
            // State 4 starts nothing and schedules no hide.
            return;
        }
        scheduleHide();
    }
}
