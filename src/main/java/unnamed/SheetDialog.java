/*
 * Hosts a bottom sheet inside a full-screen, transparent dialog: a black scrim view fills the
 * window and the sheet (drag area, title row, close button, content host) sits at its bottom.
 * show() opens the dialog and pads the root by the window insets. animateSheetTo slides the sheet
 * by translationY while updateDimAndMotion fades the scrim to match. Dismissal hides the keyboard,
 * slides the sheet off-screen and ends in dismissImmediately, which tears down listeners and runs
 * the dismiss callback and then any pending action. The dismissing, dismissed and shownOnce flags
 * make repeated show and dismiss calls no-ops.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.belsara.app.R;

import java.util.Objects;

/** Bottom-sheet dialog host. */
public final class SheetDialog {
    public final Context context;
    public final boolean cancelOnTouchOutside;
    public final ListButton sheetView;
    public final SheetScrim rootScrollView;
    public final BackPressHelper backPressHelper;
    public final ListButton rootView;
    public final SheetWindow dialog;
    public final ExpandableLayout contentHost;
    /** Holds contentHost; a sheet with a height of its own (the programme guide) caps it here. */
    public final BoundedFrame container;
    public final View scrimView;
    public final BlurBackgroundView dragHandle;
    public final FrameLayout scrimFrame;
    public final LinearLayout headerLayout;
    public final LinearLayout closeRow;
    public final LinearLayout bodyLayout;
    public final TextView titleView;
    public final LinearLayout focusLayout;
    public boolean dismissing;
    public boolean dismissed;
    public boolean shownOnce;
    public boolean keyboardWasShown;
    public ValueAnimator slideAnimator;
    public final long windowToken;
    public PendingAction pendingAction;
    public Task onDismissCallback;
    public ArgCallback lifecycleObserver;
    public final View focusedView;
    public WindowInsetsCompat insetsSnapshot;
    public LinearLayout contentLayout;

    /**
     * Bit 4 of options blanks the subtitle. Bit 8 clears cancelOnTouchOutside, which also shows
     * the close button and makes canShow depend on BackupRestoreManager.
     */
    public SheetDialog(Context context, String title, String subtitle, int options) {
        if ((options & 4) != 0) {
            subtitle = "";
        }
        boolean cancelable = (options & 8) == 0;
        // getClass() calls act as null checks: a null context, title or subtitle throws
        // NullPointerException before any view is built.
        context.getClass();
        title.getClass();
        subtitle.getClass();
        this.context = context;
        this.cancelOnTouchOutside = cancelable;
        DrawableFactory lock = BackupRestoreManager.lock;
        // Snapshot of lastRunMillis at construction; canShow compares against it to detect a later
        // run.
        this.windowToken = BackupRestoreManager.lastRunMillis;
        int dialogStyle = MediaUtils.lightTheme
                ? R.style.Theme_BelsaRa_Sheet_Light
                : R.style.Theme_BelsaRa_Sheet;
        this.dialog = new SheetWindow(this, context, dialogStyle);
        this.focusLayout = AppHelpers.createVerticalLayout((Context) context);
        this.focusLayout.setFocusableInTouchMode(true);
        this.headerLayout = AppHelpers.createVerticalLayout((Context) context);
        this.bodyLayout = AppHelpers.createVerticalLayout((Context) context);
        Activity activity = findActivity(context);
        // Taken once here, from the activity the context unwraps to; null when no activity is
        // found.
        this.focusedView = activity != null ? activity.getCurrentFocus() : null;
        SheetScrim scrollRoot = new SheetScrim(context);
        LinearLayout sheetColumn = AppHelpers.createVerticalLayout((Context) context);
        this.scrimFrame = new FrameLayout(context);
        this.closeRow = AppHelpers.createHorizontalRow(context);
        this.titleView = AppHelpers.createDefaultTextView((Context) context, subtitle, 12.0F, MediaUtils.getSecondaryTextColor(), 8);
        this.contentHost = new ExpandableLayout(context, sheetColumn, this.headerLayout, scrollRoot, this.focusLayout, this.bodyLayout, new MultiLambda(this, subtitle, (byte) 4));
        this.rootScrollView = scrollRoot;
        this.dragHandle = new BlurBackgroundView(context, new PlayerStateAccessor(this, (byte) 1), 28.0F, BlurStyle.Panel, 112);
        ListButton listButton = new ListButton(context);
        listButton.setElevation((float) AppHelpers.dpToPx((Context) listButton.getContext(), 8));
        listButton.setClipToOutline(true);
        listButton.setOutlineProvider(new RoundOutlineProvider(listButton, (byte) 0));
        listButton.setClickable(true);
        this.sheetView = listButton;
        View scrim = new View(context);
        scrim.setBackgroundColor(Color.BLACK);
        // Starts fully transparent; updateDimAndMotion raises its alpha, up to 0.25, as the sheet
        // moves into place.
        scrim.setAlpha(0.0F);
        this.scrimView = scrim;
        ListButton rootButton = new ListButton(context, listButton);
        rootButton.setClipChildren(false);
        rootButton.setClipToPadding(false);
        this.rootView = rootButton;
        this.backPressHelper = new BackPressHelper(
                context,
                new PlayerStateAccessor(this, (byte) 2),
                new PlayerStateAccessor(this, (byte) 3),
                new SheetCallback(this, (byte) 0),
                new ReleaseListener(this, (byte) 1));
        Dialog sheetDialog = this.dialog;
        sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is made full-screen in show(), so taps around the sheet land on scrimView,
        // which has its own click listener; the dialog's built-in outside-touch cancel is turned
        // off.
        sheetDialog.setCanceledOnTouchOutside(false);
        this.scrimFrame.setContentDescription("向下拖动关闭");
        View dragIndicator = new View(context);
        dragIndicator.setBackground(MediaUtils.createRoundedBackground(
                AppHelpers.dpToPx((Context) dragIndicator.getContext(), 2),
                MediaUtils.getSecondaryTextColor()));
        dragIndicator.setAlpha(0.4F);
        this.scrimFrame.addView(dragIndicator, new FrameLayout.LayoutParams(
                AppHelpers.dpToPx((Context) context, 32),
                AppHelpers.dpToPx((Context) context, 4),
                Gravity.CENTER));
        LinearLayout.LayoutParams dragParams = new LinearLayout.LayoutParams(-1, AppHelpers.dpToPx((Context) context, 18));
        sheetColumn.addView(this.scrimFrame, dragParams);
        this.closeRow.setPadding(
                AppHelpers.dpToPx((Context) context, 2),
                0,
                0,
                AppHelpers.dpToPx((Context) context, 8));
        LinearLayout titleColumn = AppHelpers.createVerticalLayout((Context) context);
        TextView titleText = AppHelpers.createTextView(
                (Context) titleColumn.getContext(),
                title,
                19.0F,
                MediaUtils.getTextColor(),
                true);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleColumn.addView(titleText);
        // An empty or null subtitle, including one blanked by option bit 4, removes the subtitle
        // line from the layout entirely.
        this.titleView.setVisibility(StringUtils2.isNullOrEmpty(subtitle) ? View.GONE : View.VISIBLE);
        this.titleView.setPadding(
                0,
                AppHelpers.dpToPx((Context) this.titleView.getContext(), 6),
                AppHelpers.dpToPx((Context) this.titleView.getContext(), 8),
                0);
        titleColumn.addView(this.titleView);
        this.closeRow.addView(titleColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
        FrameLayout closeButton = new FrameLayout(context);
        // The close button is shown only for sheets built with option bit 8, that is, when
        // cancelOnTouchOutside is false.
        closeButton.setVisibility(cancelable ? View.GONE : View.VISIBLE);
        int rippleColor = MediaUtils.lightTheme ? 0x12305070 : 0x18FFFFFF;
        closeButton.setBackground(new RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                null,
                MediaUtils.createRoundedBackground(StringFormat.dimenPx(closeButton, 22), 0xFFFFFFFF)));
        IconView closeIcon = new IconView(Objects.requireNonNull(closeButton.getContext()), "close", MediaUtils.getSecondaryTextColor());
        closeButton.addView(closeIcon, new FrameLayout.LayoutParams(
                StringFormat.dimenPx(closeButton, 24),
                StringFormat.dimenPx(closeButton, 24),
                Gravity.CENTER));
        closeButton.setContentDescription("关闭弹窗");
        closeButton.setFocusable(true);
        closeButton.setOnClickListener(new SheetClickListener(this, (byte) 0));
        this.closeRow.addView(closeButton, new LinearLayout.LayoutParams(
                AppHelpers.dpToPx((Context) context, 48),
                AppHelpers.dpToPx((Context) context, 48)));
        sheetColumn.addView(this.closeRow);
        SheetTouchListener touchListener = new SheetTouchListener(this, (byte) 0);
        this.scrimFrame.setOnTouchListener(touchListener);
        this.closeRow.setOnTouchListener(touchListener);
        this.rootScrollView.callback = new SheetCallback(this, (byte) 1);
        this.sheetView.callback = new SheetCallback(this, (byte) 2);
        this.sheetView.addView(this.dragHandle, new FrameLayout.LayoutParams(-1, -1));
        this.container = new BoundedFrame(context);
        this.container.addView(this.contentHost, new FrameLayout.LayoutParams(-1, -2));
        this.sheetView.addView(this.container, new FrameLayout.LayoutParams(-1, -2));
        this.rootView.addView(this.scrimView, new FrameLayout.LayoutParams(-1, -1));
        // Sheet height wraps its content and is anchored bottom-centre, so translationY above zero
        // moves it down out of view.
        this.rootView.addView(this.sheetView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        this.scrimView.setOnClickListener(new SheetClickListener(this, (byte) 1));
        sheetDialog.setContentView(this.rootView);
        // The observer is added only when the context can provide a lifecycle; dismissImmediately
        // removes it again and clears the field.
        if (context instanceof ResultProvider2) {
            ArgCallback observer = new ArgCallback(this, (byte) 2);
            ((ResultProvider2) context).provide().a(observer);
            this.lifecycleObserver = observer;
        }
        sheetDialog.setOnDismissListener(new SheetDismissListener(this, (byte) 0));
        Window dialogWindow = sheetDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The platform dim and window animations are turned off because scrimView and
            // animateSheetTo handle dimming and sliding. ADJUST_RESIZE lets keyboard insets reach
            // applyInsets.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogWindow.setWindowAnimations(0);
            CoreHelpers.setEdgeToEdge(dialogWindow);
            dialogWindow.setStatusBarColor(Color.TRANSPARENT);
            dialogWindow.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The root's padding follows the system bars and the keyboard.
        this.rootView.setOnApplyWindowInsetsListener((view, platformInsets) -> {
            applyInsets(WindowInsetsCompat.buildForView(platformInsets, view));
            return platformInsets;
        });
        InsetsCompat2.attachListener(this.rootView, new ActionHost(this, (byte) 9));
    }

    /**
     * Walks down the chain of base contexts until it meets an Activity, and returns null if the
     * chain ends without one.
     */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return (current instanceof Activity) ? (Activity) current : null;
    }

    /**
     * Cancels any running slide first so two animators never fight over translationY. With
     * animations disabled, the sheet jumps to target and, for a dismiss, the dialog closes at
     * once.
     */
    public final void animateSheetTo(float target, float velocity, boolean dismiss) {
        ValueAnimator current = this.slideAnimator;
        if (current != null) {
            current.cancel();
        }
        Context ctx = this.context;
        if (!TransitionHelper.areAnimationsEnabled(ctx)) {
            this.sheetView.setTranslationY(target);
            updateDimAndMotion();
            if (dismiss) {
                dismissImmediately();
            }
            return;
        }
        float start = this.sheetView.getTranslationY();
        float distance = Math.abs(target - start);
        // A dismiss runs for distance divided by the larger of |velocity| and 1900dp in pixels, in
        // ms, clamped to 130 to 230. For example, 600px at velocity 0 and density 2 gives 600/3800
        // s, about 157 ms. Other slides take 300 ms.
        long duration = dismiss
                ? AppUtils.coerceInLong((long) ((distance / Math.max(Math.abs(velocity), (float) AppHelpers.dpToPx(ctx, 1900))) * 1000.0F), 130L, 230L)
                : 300L;
        ValueAnimator animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(duration);
        animator.setInterpolator(new PathInterpolator(0.18F, 0.82F, 0.24F, 1.0F));
        animator.addUpdateListener(new AnimatorTargetUpdater(this, (byte) 0));
        animator.addListener(new SheetAnimatorListener(dismiss, this));
        animator.start();
        this.slideAnimator = animator;
    }

    /**
     * Ignored while dismissing, so the sheet does not shift mid-slide. Top and bottom get 8dp
     * beyond the insets, and the bottom uses the larger of the two inset sets, so a tall type-8
     * inset lifts the sheet above it.
     */
    public final void applyInsets(WindowInsetsCompat insets) {
        if (this.dismissing) {
            return;
        }
        InsetsValue safe = insets.impl.getInsets(0x287);
        int safeRight = safe.right;
        int safeLeft = safe.left;
        InsetsValue ime = insets.impl.getInsets(8);
        int safeTop = safe.top;
        int paddingTop = safeTop + AppHelpers.dpToPx(this.context, 8);
        int safeBottom = Math.max(safe.bottom, ime.bottom);
        int paddingBottom = safeBottom + AppHelpers.dpToPx(this.context, 8);
        View root = this.rootView;
        // Skips setPadding when nothing changed, avoiding a relayout on every inset dispatch.
        if (root.getPaddingLeft() == safeLeft
                && root.getPaddingTop() == paddingTop
                && root.getPaddingRight() == safeRight
                && root.getPaddingBottom() == paddingBottom) {
            return;
        }
        root.setPadding(safeLeft, paddingTop, safeRight, paddingBottom);
    }

    /**
     * Cancelable sheets can always show. Others show only while BackupRestoreManager is not busy
     * and lastRunMillis still equals the value captured when this sheet was built.
     */
    public final boolean canShow() {
        if (this.cancelOnTouchOutside) {
            return true;
        }
        DrawableFactory lock = BackupRestoreManager.lock;
        return !BackupRestoreManager.busy && this.windowToken == BackupRestoreManager.lastRunMillis;
    }

    public final void dismiss() {
        dismissWithVelocity(0.0F);
    }

    /**
     * Off-screen distance is sheet height plus root bottom padding plus 20dp, the same figure
     * updateDimAndMotion divides by, so the scrim reaches zero alpha as the slide ends. A sheet
     * never shown or not yet laid out is closed without animation.
     */
    public final void dismissWithVelocity(float velocity) {
        if (this.dismissing || this.dismissed) {
            return;
        }
        this.dismissing = true;
        Object imeService = this.context.getSystemService("input_method");
        InputMethodManager imm = (InputMethodManager) imeService;
        View root = this.rootView;
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        if (this.shownOnce && this.sheetView.isLaidOut()) {
            Context ctx = this.context;
            float hidden = (float) this.sheetView.getHeight() + root.getPaddingBottom() + AppHelpers.dpToPx(ctx, 20);
            animateSheetTo(hidden, velocity, true);
            return;
        }
        dismissImmediately();
    }

    /**
     * When canShow allows, stores action to run after the sheet finishes dismissing, then starts
     * the dismissal; otherwise the action is dropped.
     */
    public final void showWhenReady(Task action) {
        if (!canShow()) {
            return;
        }
        this.pendingAction = new PendingAction(this, action, (byte) 1);
        dismiss();
    }

    /**
     * While the dialog is still showing, this only calls dismiss() on it and returns. The teardown
     * below runs only on a call made after the dialog is no longer showing. The dismiss callback
     * runs before the pending action, and pendingAction is cleared before it runs so it fires
     * once.
     */
    public final void dismissImmediately() {
        if (this.dismissed) {
            return;
        }
        ValueAnimator current = this.slideAnimator;
        if (current != null) {
            current.cancel();
        }
        this.slideAnimator = null;
        Dialog sheetDialog = this.dialog;
        if (sheetDialog.isShowing()) {
            sheetDialog.dismiss();
            return;
        }
        this.dismissed = true;
        this.backPressHelper.disable();
        ArgCallback observer = this.lifecycleObserver;
        if (observer != null) {
            ResultProvider2 provider = this.context instanceof ResultProvider2 ? (ResultProvider2) this.context : null;
            Lifecycle lifecycle = provider != null ? provider.provide() : null;
            if (lifecycle != null) {
                lifecycle.e(observer);
            }
        }
        this.lifecycleObserver = null;
        Task onDismiss = this.onDismissCallback;
        if (onDismiss != null) {
            onDismiss.run();
        }
        PendingAction pending = this.pendingAction;
        if (pending != null) {
            this.pendingAction = null;
            pending.run();
        }
    }

    /**
     * A sheet that fails canShow is torn down instead of shown. A second show, or a show after
     * dismissal, does nothing.
     */
    public final void show() {
        if (!canShow()) {
            dismissImmediately();
            return;
        }
        if (this.dismissed || this.shownOnce) {
            return;
        }
        this.focusLayout.requestFocus();
        this.shownOnce = true;
        Dialog sheetDialog = this.dialog;
        sheetDialog.show();
        Window popupWindow = sheetDialog.getWindow();
        if (popupWindow != null) {
            // Forces the window to fill the screen, which scrimView and the bottom-anchored sheet
            // rely on.
            popupWindow.setLayout(-1, -1);
        }
        this.rootView.requestApplyInsets();
        // The sheet starts invisible; a global-layout listener on the scroll root is registered
        // next.
        this.sheetView.setVisibility(View.INVISIBLE);
        PanelLayoutListener layoutListener = new PanelLayoutListener(this);
        ViewTreeObserver observer = this.rootScrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Progress is translationY over the off-screen distance, floored at 1 to avoid dividing by
     * zero before layout, then clamped to 0 to 1. For example, height 800, padding 40 and 20dp =
     * 40 give 880; translationY 440 gives 0.5 and scrim alpha 0.125.
     */
    public final void updateDimAndMotion() {
        float translationY = this.sheetView.getTranslationY();
        int hiddenDistance = this.sheetView.getHeight() + this.rootView.getPaddingBottom() + AppHelpers.dpToPx(this.context, 20);
        if (hiddenDistance < 1) {
            hiddenDistance = 1;
        }
        float progress = AppUtils.coerceInFloat(translationY / hiddenDistance, 0.0F, 1.0F);
        this.scrimView.setAlpha((1.0F - progress) * 0.25F);
        // With animations disabled, the drag handle always receives motion 0 whatever the sheet
        // position.
        float motion = TransitionHelper.areAnimationsEnabled(this.context) ? progress : 0.0F;
        this.dragHandle.setMotion(motion);
    }
}
