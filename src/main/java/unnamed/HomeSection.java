package unnamed;

public class HomeSection {
}
