package unnamed;

import java.util.List;

/**
 * Finds the play lines (Channel) of a live channel whose lines come from a web rule's play-list
 * group; null when none could be found in time. It may block, so it runs off the main thread.
 */
public interface LiveLineSource {
    List resolveLines(WebRuleGroup group);
}
