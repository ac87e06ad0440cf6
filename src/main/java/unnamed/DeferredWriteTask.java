/*
 * A named task that, when run, sends one update with the stored code and position through the
 * session's writer. An IOException from the send is passed to the session's fail method as the
 * cause.
 */
package unnamed;

import java.io.IOException;

public final class DeferredWriteTask extends NamedTask2 {

    public final ConnectionState session;
    public final int code;
    public final long position;

    public DeferredWriteTask(String threadName, ConnectionState session, int code, long position) {
        super(threadName, true);

        this.session = session;
        this.code = code;
        this.position = position;
    }

    @Override
    public final long execute() {
        ConnectionState session = this.session;
        try {
            session.writer.sendUpdate(this.code, this.position);
            // The success path and the failure path both return -1.
            return -1;
        } catch (IOException e) {
            session.fail(2, 2, e);
            return -1;
        }
    }
}
