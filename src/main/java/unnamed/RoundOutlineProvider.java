/*
 * Gives views a rounded-rectangle outline chosen by kind. Kind 0 rounds the view's own bounds with
 * a radius of AppHelpers.dpToPx(context, 28). Any other kind uses the stored layout's size, not
 * the view's, with a radius of half its height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final FrameLayout layout;
    public final byte kind;

    public RoundOutlineProvider(FrameLayout layout, byte kind) {
        super();
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        FrameLayout listButton;
        switch(this.kind) {
            case 0 -> {
                view.getClass();
                outline.getClass();
                int width = view.getWidth();
                int height = view.getHeight();
                listButton = this.layout;
                // Kind 0 needs the layout to be a ListButton, which supplies the Context for the
                // dp conversion.
                Context context = ((ListButton) listButton).getContext();
                context.getClass();
                outline.setRoundRect(0, 0, width, height, AppHelpers.dpToPx(context, 28));
            }
            default -> {
                view.getClass();
                outline.getClass();
                listButton = this.layout;
                int width2 = listButton.getWidth();
                int height2 = listButton.getHeight();

                // A radius of half the height makes a pill with semicircular ends; float division
                // gives a 41-pixel-high layout a radius of 20.5.
                outline.setRoundRect(0, 0, width2, height2, listButton.getHeight() / 2.0f);
            }
        }
    }
}
