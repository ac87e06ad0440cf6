package unnamed;

import java.io.IOException;

/**
 * Writes a ping on a connection's frame writer. Kind 0 is the degraded-connection check (payload
 * 2, 0), whose pong must come back within the deadline that the sender set.
 */
public final class PingRunnable extends NamedTask2 {
    public final ConnectionState connection;
    public final byte kind;

    public PingRunnable(String name, ConnectionState connection, byte kind) {
        super(name, true);
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public long execute() {
        try {
            switch (this.kind) {
                case 0:
                    this.connection.writer.writeFrame(2, 0, false);
                    break;
                default:
                    this.connection.writer.writeFrame(1, 0, false);
                    break;
            }
        } catch (IOException e) {
            this.connection.fail(2, 2, e);
        }
        return -1L;
    }
}
