/*
 * Keeps a form's shared value map in step with one text field. On each text change it stores the
 * new text under the field's key, hides the view mapped to that field, and recomputes field
 * visibility through ControlUtils.refreshFieldVisibility. The maps are passed in by the code that
 * builds the form, and the watcher mutates them in place. Only onTextChanged does any work; the
 * other two TextWatcher callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FilterTextWatcher implements TextWatcher {
    public final LinkedHashMap values;
    /**
     * Supplies the key written into values and serves as the lookup key into views.
     */
    public final FormField key;
    public final LinkedHashMap views;
    public final List keys;
    public final Map sources;
    public final LinkedHashMap optionFields;
    public final LinkedHashMap visibleMap;
    public final LinkedHashMap initialized;

    public FilterTextWatcher(LinkedHashMap values, FormField field, LinkedHashMap views, List keys, Map sources, LinkedHashMap optionFields, LinkedHashMap visibleMap, LinkedHashMap initialized) {
        this.values = values;
        this.key = field;
        this.views = views;
        this.keys = keys;
        this.sources = sources;
        this.optionFields = optionFields;
        this.visibleMap = visibleMap;
        this.initialized = initialized;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        FormField field = this.key;
        String str = field.key;
        // Null text is stored as an empty string, so values never holds null for this field's key.
        String string = charSequence != null ? charSequence.toString() : null;
        if (string == null) {
            string = "";
        }
        LinkedHashMap valueMap = this.values;
        valueMap.put(str, string);
        // The mapped view is hidden with View.GONE on every change; a field with no mapped view
        // skips this step.
        View relationshipPairView = (TextView) this.views.get(field);
        if (relationshipPairView != null) {
            relationshipPairView.setVisibility(8);
        }
        LinkedHashMap node = this.optionFields;
        LinkedHashMap editNode = this.visibleMap;
        // Runs after the new value is stored, so the visibility rules see the current text.
        ControlUtils.refreshFieldVisibility(this.keys, valueMap, this.sources, node, editNode, this.initialized);
    }
}
