package unnamed;

import java.util.List;

/**
 * A whole subtitle as its parser gave it: the cue groups with their timing, in order.
 */
public final class ParsedResult {
    public final List cues;

    public ParsedResult(List cues) {
        this.cues = cues;
    }
}
