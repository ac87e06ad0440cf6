package unnamed;

import java.util.Comparator;

/**
 * Comparators picked by kind. Kind 3 orders caption cues by the priority that Cue keeps in
 * position, highest first.
 */
public final class SelectorLambda implements Comparator {
    public final byte kind;

    public SelectorLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            default:
                return Integer.compare(((Cue) second).position, ((Cue) first).position);
        }
    }
}
