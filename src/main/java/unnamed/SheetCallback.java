package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Callbacks of one SheetDialog, by kind. 0: the back gesture moves the sheet to an offset. 1: the
 * scrolling part changed size; when it shrank (the keyboard came up) the focused field is kept
 * in sight. 2: the panel changed size; at rest the scrim dim follows the new height.
 */
public final class SheetCallback implements Callback2 {
    public final SheetDialog sheet;
    public final byte kind;

    public SheetCallback(SheetDialog sheet, byte kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        SheetDialog sheet = this.sheet;
        switch (this.kind) {
            case 0:
                sheet.sheetView.setTranslationY(Math.max(0.0F, ((Number) value).floatValue()));
                sheet.updateDimAndMotion();
                break;
            case 1:
                if ((Boolean) value) {
                    sheet.keyboardWasShown = true;
                    View focused = sheet.focusLayout.findFocus();
                    if (focused != null) {
                        focused.post(() -> focused.requestRectangleOnScreen(new Rect(0, 0, focused.getWidth(), focused.getHeight()), false));
                    }
                }
                break;
            default:
                if (sheet.shownOnce && !sheet.dismissing && sheet.slideAnimator == null) {
                    sheet.updateDimAndMotion();
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
