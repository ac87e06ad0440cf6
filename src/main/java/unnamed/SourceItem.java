package unnamed;

/** A content source as the source switcher lists it: its key, display name and category (the group it is listed under). */
public final class SourceItem {
    public final String key;
    public final String name;
    public final String category;

    public SourceItem(String key, String name, String category) {
        this.key = key;
        this.name = name;
        this.category = category;
    }
}
