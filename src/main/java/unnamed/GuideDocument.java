package unnamed;

public class GuideDocument {
}
