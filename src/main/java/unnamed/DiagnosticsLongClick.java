package unnamed;

import android.view.View;

/**
 * Long press on a failure or status line: shows the diagnostics sheet of the fetch gate (with its
 * copy button). A line without a gate takes no long press.
 */
public final class DiagnosticsLongClick implements View.OnLongClickListener {
    public final View view;
    public final FetchGate gate;

    public DiagnosticsLongClick(View view, FetchGate gate) {
        this.view = view;
        this.gate = gate;
    }

    public DiagnosticsLongClick(FetchGate gate, View view) {
        this(view, gate);
    }

    @Override
    public boolean onLongClick(View clicked) {
        if (this.gate == null) {
            return false;
        }
        CoreHelpers.H(this.view.getContext(), this.gate);
        return true;
    }
}
