package unnamed;

public class HomeSectionFetcher {
}
