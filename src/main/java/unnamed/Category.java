package unnamed;

/**
 * A titled value: a catalogue category, a filter option, a season or an episode link. The screens
 * read the title as name, label, title or first and the value as value, id, url, key, apiValue,
 * index or second; all of them hold the same two strings. selected marks an option that is on by
 * default (shown on the home page).
 */
public final class Category extends EpisodeEntry {
    public final String name;

    public final String first;
    public final String id;
    public final String url;
    public final String key;
    public final String apiValue;
    public final String index;
    public final String second;

    public Category(String name, String value, boolean selected) {
        super(name, value, selected);
        name.getClass();
        value.getClass();
        this.name = name;
        this.first = name;
        this.id = value;
        this.url = value;
        this.key = value;
        this.apiValue = value;
        this.index = value;
        this.second = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category o = (Category) other;
        return this.name.equals(o.name) && this.value.equals(o.value) && this.selected == o.selected;
    }

    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31 + this.value.hashCode()) * 31 + (this.selected ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Category(name=" + this.name + ", value=" + this.value + ", selected=" + this.selected + ")";
    }
}
