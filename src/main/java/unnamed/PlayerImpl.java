package unnamed;

/**
 * The audio renderer as the audio output reports to it: idle turns true once the output's
 * position is advancing, and dispatcher hands that news on to the renderer's listener thread.
 */
public final class PlayerImpl {
    public final EventDispatcher dispatcher;
    public boolean idle;

    public PlayerImpl(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
