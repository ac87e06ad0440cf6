package unnamed;

/**
 * Has a short text that describes it to a person.
 */
public interface Describable {
    String getDescription();
}
