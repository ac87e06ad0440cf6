/*
 * Switches a layout between showing its image and showing its text, but only while the layout's
 * tag still equals the tag captured at construction. Mode 0 hides the image and shows the text.
 * Any other mode shows the image and hides the text.
 */
package unnamed;

import kotlin.Unit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class VisibilityToggle implements Task {
    public final byte mode;
    public final FrameLayout layout;
    public final String tag;
    public final ImageView imageView;
    public final TextView textView;

    public VisibilityToggle(FrameLayout frameLayout, String str, ImageView imageView, TextView textView, byte b) {
        this.mode = b;
        this.layout = frameLayout;
        this.tag = str;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override // unnamed.Task
    public final Object run() {
        switch (this.mode) {
            case 0:
                // If the layout now carries a different tag, nothing changes; the value still
                // returned is `Unit.INSTANCE`.
                if (Intrinsics.areEqual(this.layout.getTag(), this.tag)) {
                    // 8 is GONE, so the image gives up its space, and 0 makes the text VISIBLE.
                    this.imageView.setVisibility(8);
                    this.textView.setVisibility(0);
                }
                return Unit.INSTANCE;
            default:
                if (Intrinsics.areEqual(this.layout.getTag(), this.tag)) {
                    this.imageView.setVisibility(0);
                    // 4 is INVISIBLE, so the text keeps its space in the layout while the image
                    // shows.
                    this.textView.setVisibility(4);
                }
                return Unit.INSTANCE;
        }
    }
}
