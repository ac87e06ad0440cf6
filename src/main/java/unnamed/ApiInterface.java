package unnamed;

/**
 * A sink that is opened, told of the video size, flushed and closed in turn.
 */
public interface ApiInterface {
    void setListener(Listener2 listener);

    void open();

    void flush();

    void close();
}
