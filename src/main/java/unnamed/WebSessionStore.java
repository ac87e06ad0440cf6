package unnamed;

public class WebSessionStore {
}
