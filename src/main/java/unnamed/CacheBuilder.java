package unnamed;

public class CacheBuilder {
}
