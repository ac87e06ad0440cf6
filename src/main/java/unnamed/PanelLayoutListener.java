/*
 * Global-layout listener that waits until a sheet dialog's sheet has a nonzero height. It then
 * removes itself, shows the sheet shifted below its resting place and animates it up to offset
 * zero.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public final class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SheetDialog panel;

    public PanelLayoutListener(SheetDialog panel) {
        this.panel = panel;
    }

    @Override
    public final void onGlobalLayout() {
        SheetDialog panel = this.panel;
        View rootScrollView = panel.rootScrollView;
        View sheetView = panel.sheetView;
        // Height 0 means layout is not done yet; the listener stays registered for the next pass.
        if (sheetView.getHeight() == 0) {
            return;
        }
        if (rootScrollView.getViewTreeObserver().isAlive()) {
            rootScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        sheetView.setVisibility(View.VISIBLE);
        // With animations on, the start offset is the sheet height plus the root's bottom padding,
        // for example 300 + 24 = 324; otherwise it is 0.
        sheetView.setTranslationY(TransitionHelper.areAnimationsEnabled(panel.context) ? (float) sheetView.getHeight() + panel.rootView.getPaddingBottom() : 0.0f);

        LinearLayout linearLayout = panel.contentLayout;
        if (linearLayout != null) {
            rootScrollView.post(new PanelRunnable(linearLayout, panel, (byte) 7));
        }
        panel.animateSheetTo(0.0f, 0.0f, false);
    }

}
