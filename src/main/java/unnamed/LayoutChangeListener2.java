/*
 * Layout-change listener that, depending on mode, either repositions a popup or decides whether
 * the player controls switch to a compact layout. In mode 0, a showing popup moves only when the
 * view's size changed. In the other mode, the player view's padded area is compared with the space
 * needed by the center controls, time view, overflow button and bottom bar. A change in compact
 * state, or a width change, is posted to the view as a LayoutAction so it runs after the current
 * layout pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final byte mode;
    public final Object target;

    public LayoutChangeListener2(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (mode) {
            case 0: {
                PopupHost host = (PopupHost) target;
                int margin = host.margin;
                PopupWindow popupWindow = host.popupWindow;
                // A pure move, with width and height unchanged, leaves the popup alone.
                if (((i3 - i) != (i7 - i5) || (i4 - i2) != (i8 - i6)) && popupWindow.isShowing()) {
                    host.updatePosition();
                    // The offsets are x = host width - popup width - margin and y = -(popup height
                    // + margin), and -1 keeps the current size. For example, host width 400, a
                    // 100x50 popup and margin 8 give (292, -58).
                    popupWindow.update(view, host.getWidth() - popupWindow.getWidth() - margin, -popupWindow.getHeight() - margin, -1, -1);
                }
                break;
            }

            default: {
                PlayerControlsAnimator layout = (PlayerControlsAnimator) target;
                View root = layout.playerView;
                int availableWidth = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
                int availableHeight = root.getHeight() - root.getPaddingBottom() - root.getPaddingTop();
                View header = layout.centerControls;
                int headerWidth = PlayerControlsAnimator.getViewWidthWithMargins(header);
                int headerHorizontalPadding;
                // A null header adds no padding and no height.
                if (header != null) {
                    int paddingLeft = header.getPaddingLeft();
                    headerHorizontalPadding = header.getPaddingRight() + paddingLeft;
                } else {
                    headerHorizontalPadding = 0;
                }
                // Header content size is its size with margins minus its padding.
                int headerContentWidth = headerWidth - headerHorizontalPadding;
                int headerHeight;
                if (header == null) {
                    headerHeight = 0;
                } else {
                    headerHeight = header.getHeight();
                    ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        headerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                int headerVerticalPadding;
                if (header != null) {
                    int paddingTop = header.getPaddingTop();
                    headerVerticalPadding = header.getPaddingBottom() + paddingTop;
                } else {
                    headerVerticalPadding = 0;
                }
                int headerContentHeight = headerHeight - headerVerticalPadding;
                int leadingWidth = PlayerControlsAnimator.getViewWidthWithMargins(layout.timeView);
                // The required width is the larger of the header content width and the time view
                // plus overflow button widths.
                int requiredWidth = Math.max(headerContentWidth, PlayerControlsAnimator.getViewWidthWithMargins(layout.overflowShowButton) + leadingWidth);
                View footer = layout.bottomBar;
                int footerHeight;
                if (footer == null) {
                    footerHeight = 0;
                } else {
                    footerHeight = footer.getHeight();
                    ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        footerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                // Compact mode when the content no longer fits the available space
                boolean compact = !(availableWidth > requiredWidth && availableHeight > footerHeight * 2 + headerContentHeight);
                // For example, 600x400 available, required width 500, footer 60 and header content
                // 250: 400 > 370, so the layout is not compact, but at height 360 it becomes
                // compact. Only a change in state posts a mode-1 LayoutAction.
                if (layout.isPlaybackHidden != compact) {
                    layout.isPlaybackHidden = compact;
                    view.post(new LayoutAction(layout, (byte) 1));
                }
                // When the layout is not compact, a change of width posts a mode-2 LayoutAction.
                boolean widthChanged = (i3 - i) != (i7 - i5);
                if (!layout.isPlaybackHidden && widthChanged) {
                    view.post(new LayoutAction(layout, (byte) 2));
                }
                break;
            }
        }
    }
}
