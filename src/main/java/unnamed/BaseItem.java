/*
 * Abstract base that holds a catalog loader and a config store; subclasses supply getTitle.
 */
package unnamed;

public abstract class BaseItem {
    public SourceLoader catalog;
    public ConfigStore config;

    public abstract String getTitle();
}
