package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * The constructor sets kind: the CatalogueHolder form gives 0, the Context form 1 and the
 * DotIndicator form the kind it is given (6). The
 * untyped fields are cast back per kind, so each constructor must store them in the order its
 * branch reads them.
 */
public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final TextView label;
    public final Object fourth;

    public ClickHandler(CatalogueHolder catalogueHolder, TextView textView, TextView textView2, BaseActivity2 baseActivity2, EditText editText) {
        this.kind = 0;
        this.first = catalogueHolder;
        this.label = textView;
        this.second = textView2;
        this.third = baseActivity2;
        this.fourth = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    // Connection test: cancel the previous run and start a new one
                    CatalogueHolder holder = (CatalogueHolder) this.first;
                    TextView button = (TextView) this.second;
                    BaseActivity2 activity = (BaseActivity2) this.third;
                    EditText input = (EditText) this.fourth;
                    // holder.value holds the running test, so a new click cancels the earlier one
                    // first. A null value means no test is running.
                    TaskHandle running = (TaskHandle) holder.value;
                    if (running != null) {
                        running.cancel(null);
                    }
                    TextView label = this.label;
                    label.setVisibility(View.VISIBLE);
                    label.setText("\u6b63\u5728\u6d4b\u8bd5\u2026");
                    // The button is handed to the task while disabled. Re-enabling it is left to
                    // that task.
                    button.setEnabled(false);
                    holder.value = AppHelpers.startAsyncDefault(RegexUtil.lifecycleScope(activity), null, null, new TaskCoroutine(input, activity, label, button, null, (byte) 3), 3);
                    return;
                }
            case 6:
                {
                    // A tap picks the dot under it; a click without a touch (keyboard or
                    // accessibility) moves to the next page.
                    DotIndicator indicator = (DotIndicator) this.first;
                    if (indicator.count > 1) {
                        Integer pressed = indicator.pressedIndex;
                        indicator.onSelect.invoke(pressed != null ? pressed : (indicator.current + 1) % indicator.count);
                    }
                    return;
                }
            default:
                {
                    Context context = (Context) this.first;
                    List options = (List) this.second;
                    SharedPreferences preferences = (SharedPreferences) this.third;
                    List values = (List) this.fourth;
                    // The dialog opens with index 0 checked. options and values are passed on
                    // together, so they are expected to line up index by index.
                    DialogHelper.showOptionPickerWithDefault(context, "\u4e0b\u8f7d\u6e05\u6670\u5ea6 \u00b7 \u6309\u6e90\u63d0\u4f9b\u7684\u89c4\u683c",
                            options, 0, new ActionHandler2(preferences, this.label, options, values, (byte) 0), 24);
                    return;
                }
        }
    }

    /** kind 6: the click of a DotIndicator. */
    public ClickHandler(DotIndicator indicator, byte kind) {
        this.kind = kind;
        this.first = indicator;
        this.second = null;
        this.third = null;
        this.label = null;
        this.fourth = null;
    }

    public ClickHandler(Context context, List list, SharedPreferences sharedPreferences, TextView textView, List list2) {
        this.kind = 1;
        this.first = context;
        this.second = list;
        this.third = sharedPreferences;
        this.label = textView;
        this.fourth = list2;
    }
}
