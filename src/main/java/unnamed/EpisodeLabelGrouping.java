package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.Grouping;

/**
 * Groups the episodes of one line by their trimmed label, so that labels used more than once
 * inside the line can be counted.
 */
public final class EpisodeLabelGrouping implements Grouping<Object, Object> {
    public final List episodes;

    public EpisodeLabelGrouping(List episodes) {
        this.episodes = episodes;
    }

    @Override
    public Iterator<Object> sourceIterator() {
        return this.episodes.iterator();
    }

    @Override
    public Object keyOf(Object element) {
        return StringUtils2.trim(((Category) element).label).toString();
    }
}
