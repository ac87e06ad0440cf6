package unnamed;

public class CacheClearAction {
}
