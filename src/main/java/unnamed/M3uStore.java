package unnamed;

public class M3uStore {
}
