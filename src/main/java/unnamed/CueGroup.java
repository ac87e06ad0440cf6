package unnamed;

import java.util.Collections;
import java.util.List;

/** The cues that show at one time (a), and the time in microseconds that they belong to. */
public final class CueGroup {
    public static final CueGroup EMPTY = new CueGroup(Collections.EMPTY_LIST, 0L);

    public final List a;
    public final long presentationTimeUs;

    public CueGroup(List cues, long presentationTimeUs) {
        this.a = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
