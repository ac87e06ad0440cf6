package unnamed;

/** What a media session asks of the app that hosts it. */
public interface SessionCallback {
    /**
     * A controller (a headset button, the system's media resume) asks to play while the player has
     * nothing loaded: the app puts back what it played last.
     */
    void onPlaybackResumption(ControllerInfo session);
}
