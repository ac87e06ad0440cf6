package unnamed;

import android.widget.CompoundButton;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores a boolean field's switch state as "true" or "false" and updates which fields of the
 * settings form are shown, since other fields may depend on this one.
 */
public final class BooleanToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LinkedHashMap values;
    public final FormField field;
    public final List fields;
    public final Map fixedValues;
    public final LinkedHashMap fieldViews;
    public final LinkedHashMap editTexts;
    public final LinkedHashMap enumActions;

    public BooleanToggleListener(LinkedHashMap values, FormField field, List fields, Map fixedValues, LinkedHashMap fieldViews, LinkedHashMap editTexts, LinkedHashMap enumActions) {
        this.values = values;
        this.field = field;
        this.fields = fields;
        this.fixedValues = fixedValues;
        this.fieldViews = fieldViews;
        this.editTexts = editTexts;
        this.enumActions = enumActions;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.values.put(this.field.key, checked ? "true" : "false");
        ControlUtils.refreshFieldVisibility(this.fields, this.values, this.fixedValues, this.fieldViews, this.editTexts, this.enumActions);
    }
}
