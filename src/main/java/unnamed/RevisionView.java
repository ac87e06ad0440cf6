package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A container that glass surfaces blur: it keeps its own recorded layer for them, and revision,
 * which changes whenever its content moves (a scroll), tells them to record it again.
 */
public class RevisionView extends LinearLayout {
    public long revision;
    public RenderLayer layer;

    public RevisionView(Context context) {
        super(context);
    }

    public long getRevision() {
        return this.revision;
    }
}
