package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A tag of the home feed's section bar (kind 0): scrolls the feed to the section's shelf, or opens
 * the section when the feed does not show it.
 */
public final class SectionAction implements Task {
    public final HomeFeedView view;
    public final int sectionId;
    public final byte kind;

    public SectionAction(HomeFeedView view, int sectionId, byte kind) {
        this.view = view;
        this.sectionId = sectionId;
        this.kind = kind;
    }

    @Override
    public Object run() {
        int index = this.view.sectionOrder.indexOf(Integer.valueOf(this.sectionId));
        RecyclerView.LayoutManager manager = this.view.recyclerView.getLayoutManager();
        if (index >= 0 && manager instanceof LinearLayoutManager) {
            // Section rows start after the two fixed rows.
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(index + 2, 0);
        } else {
            this.view.cancelLoads();
            this.view.sectionFallback.invoke(Integer.valueOf(this.sectionId));
        }
        return kotlin.Unit.INSTANCE;
    }
}
