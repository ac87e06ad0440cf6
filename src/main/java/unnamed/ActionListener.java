package unnamed;

/** Work applied to a controller's session state on its application thread. */
public interface ActionListener {
    void applyState(ControllerSession session);
}
