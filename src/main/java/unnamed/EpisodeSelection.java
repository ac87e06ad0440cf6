/*
 * Value that pairs a group name with an episode name, with equality and hashing over both.
 */
package unnamed;

public final class EpisodeSelection {
    public final String group;
    public final String episode;

    public EpisodeSelection(String group, String episode) {
        this.group = group;
        this.episode = episode;
    }

    public final String toString() {
        return StringFormat.concat("Selection(group=", this.group, ", episode=", this.episode, ")");
    }

    /**
     * hash = group.hashCode() * 31 + episode.hashCode(), so equal selections hash alike. Both
     * fields must be non-null, or hashCode and equals throw.
     */
    public final int hashCode() {
        int i = this.group.hashCode() * 31;
        return this.episode.hashCode() + i;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EpisodeSelection) {
                EpisodeSelection episodeSelection = (EpisodeSelection) other;
                if (this.group.equals(episodeSelection.group) && this.episode.equals(episodeSelection.episode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
