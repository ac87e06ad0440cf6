package unnamed;

public class EpisodeGroupList {
}
