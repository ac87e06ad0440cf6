package unnamed;

import java.util.List;

/**
 * A decoded subtitle as AppUtils.emitRangeChunks reads it: the ordered times at which the shown
 * cues change, and the cues shown from each time on.
 */
public interface CueTimeline {
    /** Index of the first event time after timeUs, or -1 when no event follows it. */
    int indexOf(long timeUs);

    /** Number of event times. */
    int size();

    long timeAt(int index);

    /** The cues shown at timeUs (empty between cues). */
    List entriesAt(long timeUs);
}
