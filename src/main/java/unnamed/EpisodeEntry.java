package unnamed;

public class EpisodeEntry {
}
