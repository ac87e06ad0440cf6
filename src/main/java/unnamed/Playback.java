package unnamed;

/**
 * Where the video player records what is watched: the browse history that the main screen opened
 * (null until it has), and a flow of its visits that the history views follow.
 */
public final class Playback {
    public static volatile DataStore store;
    public static final StateFlowSlots counter = new StateFlowSlots(EmptyList.INSTANCE);

    private Playback() {
    }
}
