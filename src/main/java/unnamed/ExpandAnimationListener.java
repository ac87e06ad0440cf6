package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends the expand or collapse animation of a SourceImportPanel section: the section takes its
 * final visibility and wraps its content again, unless the animation was cancelled (cancelled is
 * then set and the animation that replaced it decides). A section that was shown is scrolled into
 * view.
 */
public final class ExpandAnimationListener extends AnimatorListenerAdapter {
    public final MutableBoolean cancelled;
    public final SourceImportPanel panel;
    public final View view;
    public final boolean visible;

    public ExpandAnimationListener(MutableBoolean cancelled, SourceImportPanel panel, View view, boolean visible) {
        this.cancelled = cancelled;
        this.panel = panel;
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled.value = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled.value) {
            return;
        }
        panel.animators.remove(view);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
        if (visible) {
            panel.scrollIntoView(view);
        }
    }
}
