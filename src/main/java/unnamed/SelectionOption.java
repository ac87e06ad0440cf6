package unnamed;

/** One setting of a SelectionPanel: the key its value is kept under and the label it shows. */
public final class SelectionOption {
    public final String key;
    public final String label;

    public SelectionOption(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
