package unnamed;

public class CacheSetting {
}
