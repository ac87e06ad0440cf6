/*
 * Hides or shows the soft keyboard for the view given at construction; a null view turns both
 * calls into no-ops.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public final View view;

    public KeyboardHelper(View view) {
        this.view = view;
    }


    public void hideKeyboard() {
        if (view == null) {
            return;
        }
        
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides whatever keyboard is attached to the view's window, using the view's window token
        // and no flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void focusAndShowKeyboard() {
        if (view == null) {
            return;
        }
        View focusTarget;
        // If the view is a text editor or in edit mode, focus it directly
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            focusTarget = view;
            focusTarget.requestFocus();
        } else {
            // Otherwise find the currently focused view in the hierarchy
            focusTarget = view.getRootView().findFocus();
        }
        // Fall back to the main content view
        if (focusTarget == null) {
            focusTarget = view.getRootView().findViewById(android.R.id.content);
        }
        // The keyboard is requested only when the chosen view's window has focus; otherwise
        // nothing happens.
        if (focusTarget != null && focusTarget.hasWindowFocus()) {
            final View finalFocusTarget = focusTarget;
            // Posted so that the show request runs on the view's message queue after the current
            // work, including the requestFocus above.
            focusTarget.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) finalFocusTarget.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT marks the request as not explicitly made by the user.
                    imm.showSoftInput(finalFocusTarget, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }
}
