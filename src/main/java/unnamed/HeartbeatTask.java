/*
 * Sends keep-alive pings on a connection's session and turns an expired timeout into
 * SocketTimeoutException.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class HeartbeatTask extends TimeoutTask {
  public final Connection connection;

  public HeartbeatTask(Connection connection) {
    this.connection = connection;
  }

  @Override
  public final void sendPing() {
    this.connection.setState(9);
    ConnectionState state = this.connection.session;
    synchronized (state) {
      // A ping still waiting for its pong skips this round. Otherwise the count and deadline
      // change under the lock, and the ping is scheduled after the lock is released.
      if (state.pongsReceived < state.pingsSent) {
        return;
      }
      ++state.pingsSent;
      state.pongDeadlineNs = System.nanoTime() + 1000000000L;
    }

    state.scheduler.schedule(new PingRunnable(StringFormat.concat(new StringBuilder(), state.id, " ping"), state, (byte) 0), 0L);
  }

  public final void checkTimeout() throws SocketTimeoutException {
    if (this.isTimedOut()) {
      throw new SocketTimeoutException("timeout");
    }
  }
}
