package unnamed;

/** Marks a read-only view of a state that stops its collectors when the job it is tied to ends. */
public interface CatalogueHolder2 {
}
