package unnamed;

import android.view.View;

/**

 * {@link SourceImportPanel} 控件的点击处理器。

 */

public final class ClickHandler2 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {

        // Action 0 toggles typeSelected, 1 toggles customExpanded, 2 forwards to customToggle,
        // and any other value submits.
        switch (action) {

            case 0 -> {

                // The click is ignored while the panel is busy.
                if (!target.isBusy()) {

                    target.clearFocusAndHideKeyboard();

                    target.typeSelected = !target.typeSelected;

                    target.refreshState(true);

                }

            }

            // performClick runs the toggle's own listener and state change.
            case 2 -> target.customToggle.performClick();

            case 1 -> {

                boolean busy = target.isBusy();

                RendererClockSelector draft = target.draft;

                if (!busy) {

                    // Focus is cleared only when folding the fields away while one of them has
                    // focus.
                    if (draft.customExpanded
                            && (target.nameInput.hasFocus() || target.iconInput.hasFocus())) {

                        target.clearFocusAndHideKeyboard();

                    }

                    draft.customExpanded = !draft.customExpanded;

                    target.refreshState(true);

                }

            }
            default -> target.submit();

        }

    }

    public ClickHandler2(final SourceImportPanel target, final byte action) {

        this.action = action;

        this.target = target;

    }

    public final byte action;

    public final SourceImportPanel target;

}
