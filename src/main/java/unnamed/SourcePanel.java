package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The source manager panel: a column that keeps its summary, selection buttons, search field and list at hand. */
public final class SourcePanel extends LinearLayout {
    public TextView summaryView;
    public TextView selectAllView;
    public TextView selectView;
    public EditText searchInput;
    public RecyclerView list;

    public SourcePanel(Context context) {
        super(context);
    }
}
