package unnamed;

public class CatalogueHolder<T> {
}
