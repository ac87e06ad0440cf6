/*
 * Runs one of several actions against a SheetDialog, chosen by the kind byte fixed at
 * construction. It can dismiss the dialog, fetch the page layout of a hosting MainActivity, report
 * a boolean state check, or stop the slide animation and read the sheet's offset.
 */
package unnamed;

import kotlin.Unit;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.LinearLayout;

import dev.belsara.app.MainActivity;

public final class PlayerStateAccessor implements Task {
    public final byte kind;

    public final SheetDialog sheetDialog;

    public PlayerStateAccessor(SheetDialog sheetDialog, byte kind) {
        this.kind = kind;
        this.sheetDialog = sheetDialog;
    }

    @Override
    public final Object run() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        SheetDialog sheetDialog = this.sheetDialog;
        switch (kind) {
            case 0:
                sheetDialog.dismiss();

                return unit;
            case 1:
                Activity activityFindActivity = SheetDialog.findActivity(sheetDialog.context);

                MainActivity mainActivity = activityFindActivity instanceof MainActivity ? (MainActivity) activityFindActivity : null;
                LinearLayout linearLayout = mainActivity != null ? mainActivity.page : null;

                return linearLayout != null ? linearLayout : null;
            case 2:
                // True only when outside-touch cancel is off, the sheet has been shown, and no
                // dismissal is under way.
                return !sheetDialog.cancelOnTouchOutside && sheetDialog.shownOnce && !sheetDialog.dismissing;
            case 3:
                // Cancelling first stops the animator from moving the sheet, so the translation
                // returned is a settled value.
                ValueAnimator valueAnimator = sheetDialog.slideAnimator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }

                return sheetDialog.sheetView.getTranslationY();
            default:
                int rowSpacing = MainActivity.ROW_SPACING_DP;
                sheetDialog.dismiss();

                return unit;
        }
    }
}
