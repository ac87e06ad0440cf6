package unnamed;

public class Episode {
}
