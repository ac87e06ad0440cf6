package unnamed;

/** Work applied to a controller's connection state on its application thread. */
public interface ActionListener {
    void applyState(MediaSession2 session);
}
