package unnamed;

public class CacheRecord {
}
