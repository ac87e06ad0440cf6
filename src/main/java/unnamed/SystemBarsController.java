/*
 * Switches system bars between shown and hidden, and the status bar between light and dark. Mode 0
 * works through decor-view system UI flags and window flags, and keeps a BundleHolder so it can
 * reach a KeyboardHelper. Mode 1 uses the window's WindowInsetsController. The constructor fixes
 * the mode, and most public methods branch on it, sharing addSystemUiFlags and clearSystemUiFlags
 * for the flag edits.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Helper for modifying system bar visibility on a window, either through
 * system UI flags on the decor view (mode 0) or through the window's
 * WindowInsetsController.
 */
public class SystemBarsController {

    // The BundleHolder in mode 0, otherwise the window's WindowInsetsController.
    public final Object controller;
    // The window whose decorView is being manipulated.
    public final Window window;

    /**
     * 0 selects the legacy flag calls; 1 selects the WindowInsetsController paths in most methods.
     */
    public final byte mode;

    /**
     * Mode 1 calls Window.getInsetsController, which exists from Android API 30. Any other byte
     * takes the same path as 0 and keeps the BundleHolder as controller.
     */
    public SystemBarsController(Window window, BundleHolder maxBuffer, byte visibility) {
        this.mode = visibility;
        switch (visibility) {
            case 1:
                WindowInsetsController insetsController = window.getInsetsController();
                this.controller = insetsController;
                this.window = window;
                break;
            case 0:
            default:
                this.window = window;
                this.controller = maxBuffer;
                break;
        }
    }

    /**
     * In modes other than 0, the decor-view flag is used when a window is present, and otherwise
     * SystemBarsHelper is called on the insets controller.
     */
    public void setLightBars(boolean enable) {
        switch (mode) {
            default:
                Window window = this.window;
                if (window != null) {
                    if (enable) {
                        View decorView1 = window.getDecorView();
                        decorView1.setSystemUiVisibility(decorView1.getSystemUiVisibility() | 8192);
                    } else {
                        clearSystemUiFlags(8192);
                    }
                } else {
                    // This branch is reached only when window is null.
                    WindowInsetsController controller = (WindowInsetsController) this.controller;
                    if (enable) {
                        SystemBarsHelper.setLightStatusBars(controller);
                    } else {
                        SystemBarsHelper.clearLightStatusBars(controller);
                    }
                }
                break;
            case 0:
                // The translucent-status flag is cleared and system bar background drawing is
                // enabled before the light flag is set, because the light status bar flag only
                // takes effect when the window draws the bar background.
                if (enable) {
                    this.window.clearFlags(67108864); // FLAG_TRANSLUCENT_STATUS
                    this.window.addFlags(Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    addSystemUiFlags(8192); // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    clearSystemUiFlags(8192);
                }
        }
    }

    public final void hideSystemBars(final int flags) {
        switch (mode) {
            default:
                WindowInsetsController controller = (WindowInsetsController) this.controller;
                // Hide all requested types except the IME (keyboard)
                controller.hide(flags & ~WindowInsets.Type.ime());
                break;
            case 0:
                // i walks through 1, 2, 4 up to 512, ten bits in all, and only bits 1, 2 and 8
                // trigger an action. For example, flags = 3 adds both FULLSCREEN and
                // HIDE_NAVIGATION, and any other bits are ignored.
                for (int i = 1; i <= 512; i <<= 1) {
                    if ((flags & i) != 0) {
                        if (i == 1) {
                            // Hide status bar.
                            addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        } else if (i == 2) {
                            // Hide navigation bar.
                            addSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        } else if (i == 8) {
                            // Hide virtual keyboard.
                            KeyboardHelper keyboardHelper = (KeyboardHelper)((BundleHolder) this.controller).keyboardHelper;
                            // The keyboard branch reaches through the BundleHolder stored in
                            // controller, which is why mode 0 keeps it there.
                            keyboardHelper.hideKeyboard();
                        }
                    }
                }
        }
    }

    /**
     * Adds the given system UI flags to the decor view.
     */
    public void addSystemUiFlags(int i) {
        // The current visibility is read and the new bits are ORed in, so flags already set stay
        // set.
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(i | decorView.getSystemUiVisibility());
    }

    /**
     * Clears the given system UI flags on the decor view.
     */
    public final void clearSystemUiFlags(int i) {
        // Both cases perform the same clear, so the result does not depend on mode.
        switch (mode) {
            case 1:
                View decorView1 = this.window.getDecorView();
                // i ^ -1 flips every bit of i, so the AND clears only the requested bits; for
                // example, i = 8192 removes that one flag and keeps all the others.
                decorView1.setSystemUiVisibility((i ^ (-1)) & decorView1.getSystemUiVisibility());
                break;
            case 0:
            default:
                View decorView = this.window.getDecorView();
                decorView.setSystemUiVisibility((i ^ (-1)) & decorView.getSystemUiVisibility());
        }
    }

    /**
     * Lets hidden system bars reappear transiently on swipe.
     */
    public void applyImmersiveBehavior() {
        switch (mode) {
            default:
                Window window = this.window;
                if (window != null) {
                    // The decor view is tagged with the value 2 under a fixed key before its flags
                    // are changed.
                    window.getDecorView().setTag(356039078, Integer.valueOf(2));
                    clearSystemUiFlags(2048); // SYSTEM_UI_FLAG_IMMERSIVE
                    View decorView1 = window.getDecorView();
                    decorView1.setSystemUiVisibility(decorView1.getSystemUiVisibility() | 4096);
                } else {
                    SystemBarsHelper.setTransientBarsBehavior((WindowInsetsController) controller);
                }
                break;
            case 0:
                this.window.getDecorView().setTag(356039078, Integer.valueOf(2));
                clearSystemUiFlags(2048); // SYSTEM_UI_FLAG_IMMERSIVE
                addSystemUiFlags(4096); // SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * In modes other than 0, only the navigation-bars type is shown, whatever was hidden before.
     */
    public final void showSystemBars() {
        switch (mode) {
            default:
                WindowInsetsController controller = (WindowInsetsController) this.controller;
                controller.show(WindowInsets.Type.navigationBars());
                break;
            case 0:
                for (int i = 1; i <= 512; i <<= 1) {
                    // Among the powers of two visited, only i = 2 passes this test, so in mode 0
                    // only HIDE_NAVIGATION is cleared and the status-bar and keyboard branches are
                    // not reached.
                    if ((i & 2) != 0) {
                        if (i == 1) {
                            // Show status bar: remove fullscreen flags.
                            clearSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
                            this.window.clearFlags(1024); // FLAG_FULLSCREEN
                        } else if (i == 2) {
                            // Show navigation bar: remove HIDE_NAVIGATION flag.
                            clearSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        } else if (i == 8) {
                            // Show the keyboard.
                            KeyboardHelper keyboardHelper = (KeyboardHelper)((BundleHolder) this.controller).keyboardHelper;
                            keyboardHelper.focusAndShowKeyboard();
                        }
                    }
                }
        }
    }
}
