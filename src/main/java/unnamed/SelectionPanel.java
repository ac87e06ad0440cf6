package unnamed;

import java.util.LinkedHashMap;

/**
 * The chosen values of a panel of settings, by option key. A choice (ActionRunnable3 kind 11) is
 * kept and told to the panel's listener with the option; choosing the value an option already has
 * changes nothing.
 */
public final class SelectionPanel {
    public final LinkedHashMap values = new LinkedHashMap();
    public final Function2 onSelected;

    public SelectionPanel(Function2 onSelected) {
        this.onSelected = onSelected;
    }

    public static void applySelection(SelectionPanel panel, SelectionOption option, String value) {
        if (value.equals(panel.values.put(option.key, value))) {
            return;
        }
        panel.onSelected.invoke(option, value);
    }
}
