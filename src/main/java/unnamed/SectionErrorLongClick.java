package unnamed;

import android.view.View;

/**
 * Long press on a shelf's status line: shows the diagnostics of the section's recorded failure,
 * if it still has one.
 */
public final class SectionErrorLongClick implements View.OnLongClickListener {
    public final HomeFeedView view;
    public final int sectionId;
    public final View statusView;

    public SectionErrorLongClick(HomeFeedView view, int sectionId, View statusView) {
        this.view = view;
        this.sectionId = sectionId;
        this.statusView = statusView;
    }

    @Override
    public boolean onLongClick(View clicked) {
        FetchGate gate = (FetchGate) this.view.shelfStateMap.get(Integer.valueOf(this.sectionId));
        if (gate == null) {
            return false;
        }
        CoreHelpers.H(this.statusView.getContext(), gate);
        return true;
    }
}
