package unnamed;

/**
 * A titled value as the form, season and option code reads it: label and title are the shown
 * text, value (also seasonNumber for a season tab) is what gets stored or sent, selected marks
 * an option that is on by default. Category is the one kind that the app creates.
 */
public abstract class EpisodeEntry {
    public final String label;
    public final String title;
    public final String value;
    public final String seasonNumber;
    public final boolean selected;

    protected EpisodeEntry(String title, String value, boolean selected) {
        this.label = title;
        this.title = title;
        this.value = value;
        this.seasonNumber = value;
        this.selected = selected;
    }
}
