package unnamed;

public interface BufferState {

    /**
     * Accessors for a zh1 buffer, a position and a readiness flag.
     */
    zh1 getBuffer();

    void setBuffer(zh1 configuration);

    long getPosition();

    boolean isReady();
}
