package unnamed;

import android.view.View;
import android.widget.TextView;

/** The views of one tile of the launcher icon picker: the tile, the artwork frame, the label and the check badge. */
public final class IconViews {
    public final View root;
    public final View frame;
    public final TextView label;
    public final TextView check;

    public IconViews(View root, View frame, TextView label, TextView check) {
        this.root = root;
        this.frame = frame;
        this.label = label;
        this.check = check;
    }
}
