/*
 * Adjusts MainActivity and AudioPlayerActivity views to system window insets, chosen by mode. Each
 * branch returns the insets unchanged, so views below also receive them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import dev.belsara.app.AudioPlayerActivity;
import dev.belsara.app.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final byte mode;
    public final BaseActivity2 target;

    public InsetsListener(BaseActivity2 activity, byte b) {
        this.mode = b;
        this.target = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.mode) {
            case 0: {
                // Keeps the bottom inset on the activity for other layout code, then lifts the
                // bottom bar above it.
                MainActivity mainActivity = (MainActivity) this.target;
                int marginDp = MainActivity.BASE_MARGIN_DP;
                mainActivity.bottomOffset = windowInsets.getSystemWindowInsetBottom();
                View bottomBar = mainActivity.bottomBar;
                if (bottomBar != null) {
                    ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
                    // The cast assumes the bottom bar's parent is a FrameLayout.
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
                    layoutParams2.bottomMargin = mainActivity.dp(10) + mainActivity.bottomOffset;
                    bottomBar.setLayoutParams(layoutParams2);
                    // While loading, the translation is set again from the content offset so the
                    // bar stays where the loading state put it.
                    if (mainActivity.loading) {
                        bottomBar.setTranslationY((float) mainActivity.getContentOffset());
                    }
                }
                // Runs even when there is no bottom bar, so the player follows the new inset.
                mainActivity.updatePlayerPosition(false);
                return windowInsets;
            }
            case 1: {
                MainActivity mainActivity2 = (MainActivity) this.target;
                int marginDp = MainActivity.BASE_MARGIN_DP;
                int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
                view.setPadding(mainActivity2.dp(16), systemWindowInsetTop + mainActivity2.dp(4), mainActivity2.dp(16), mainActivity2.dp(6));
                // The header grows by the top inset; with a 24px inset and dp(58) equal to 116px
                // the height becomes 140px. 48 is Gravity.TOP and -1 is MATCH_PARENT.
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, mainActivity2.dp(58) + systemWindowInsetTop, 48));
                return windowInsets;
            }
            default: {
                AudioPlayerActivity audioPlayerActivity = (AudioPlayerActivity) this.target;
                int flag = AudioPlayerActivity.FLAG_NONE;
                // Side padding is the larger of 16dp and the side inset, so a cutout only widens
                // it; top and bottom add the inset to a fixed dp margin.
                view.setPadding(Math.max(AppHelpers.dpToPx(audioPlayerActivity, 16), windowInsets.getSystemWindowInsetLeft()), windowInsets.getSystemWindowInsetTop() + AppHelpers.dpToPx(audioPlayerActivity, 6), Math.max(AppHelpers.dpToPx(audioPlayerActivity, 16), windowInsets.getSystemWindowInsetRight()), windowInsets.getSystemWindowInsetBottom() + AppHelpers.dpToPx(audioPlayerActivity, 12));
                return windowInsets;
            }
        }
    }
}
