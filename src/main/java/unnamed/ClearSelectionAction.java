package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

/**
 * "Clear selection" of the download sheet (kind 2): no episode stays selected, the list redraws
 * its boxes, and the download button shows 0 and turns off.
 */
public final class ClearSelectionAction implements Task {
    public final Set selected;
    public final RecyclerView list;
    public final TextView button;
    public final byte kind;

    public ClearSelectionAction(Set selected, RecyclerView list, TextView button, byte kind) {
        this.selected = selected;
        this.list = list;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public Object run() {
        this.selected.clear();
        RecyclerView.Adapter adapter = this.list.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.button.setText("\u4e0b\u8f7d\u6240\u9009 \u00b7 0");
        this.button.setEnabled(false);
        return kotlin.Unit.INSTANCE;
    }
}
