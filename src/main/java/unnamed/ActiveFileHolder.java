package unnamed;

/**
 * The file that the app has open for the user (current), and a flow of it that the screens
 * follow (state; DiffCallback.NULL_MARKER while there is none).
 */
public final class ActiveFileHolder {
    public static volatile FileEntry current;
    public static final StateFlowSlots state = new StateFlowSlots(DiffCallback.NULL_MARKER);

    private ActiveFileHolder() {
    }
}
