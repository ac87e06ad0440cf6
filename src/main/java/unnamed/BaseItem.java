package unnamed;

/**
 * Subclasses supply getTitle. catalog and config stay null until assigned.
 */
public abstract class BaseItem {
    public SourceLoader catalog;
    public TaggedHolder config;

    public abstract String getTitle();
}
