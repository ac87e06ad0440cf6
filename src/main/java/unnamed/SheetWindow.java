/*
 * Back presses go to the sheet's BackPressHelper instead of the dialog's default handling. On API
 * 34 and later, onStart registers an OnBackAnimationCallback that passes the predictive gesture's
 * start, progress, cancel and commit to the same helper. onStop unregisters it. On earlier
 * versions only onBackPressed is used.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * The dialog window of a SheetDialog. Back goes to the sheet's BackPressHelper, so the sheet
 * leaves with its own animation; from API 34 the predictive back gesture moves it as well.
 */
public final class SheetWindow extends Dialog {
    public final SheetDialog sheet;
    /**
     * Null while no callback is registered; a non-null value stops a second onStart from
     * registering twice.
     */
    private Object backCallback;

    public SheetWindow(SheetDialog sheet, Context context, int theme) {
        super(context, theme);
        this.sheet = sheet;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the dialog does not dismiss itself; the helper decides how the
        // sheet leaves.
        this.sheet.backPressHelper.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 34 && this.backCallback == null) {
            BackPressHelper helper = this.sheet.backPressHelper;
            OnBackAnimationCallback callback = new OnBackAnimationCallback() {
                @Override
                public void onBackStarted(BackEvent event) {
                    helper.onBackStarted();
                }

                @Override
                public void onBackProgressed(BackEvent event) {
                    helper.onBackProgressed(event.getProgress());
                }

                @Override
                public void onBackCancelled() {
                    helper.onBackCancelled();
                }

                @Override
                public void onBackInvoked() {
                    // Committing the gesture ends the same way as a plain back press.
                    helper.onBackPressed();
                }
            };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
            this.backCallback = callback;
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop leaves no callback attached to a stopped window;
        // clearing the field lets the next onStart register again.
        if (Build.VERSION.SDK_INT >= 34 && this.backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback((OnBackAnimationCallback) this.backCallback);
            this.backCallback = null;
        }
        super.onStop();
    }
}
