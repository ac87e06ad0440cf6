package unnamed;

import java.io.IOException;

public abstract class AbstractSource implements Source {
  public boolean closed;
  public final Http1ExchangeCodec connection;
  public final ForwardingTimeout timeout;

  public AbstractSource(Http1ExchangeCodec connection) {
    this.connection = connection;
    this.timeout = new ForwardingTimeout(connection.input.timeout());
  }

  /**
   * Only state 5 detaches the timeout and moves to 6. State 6 returns at once. Every other state
   * is an error.
   */
  public final void release() {
    Http1ExchangeCodec conn = this.connection;
    int state = conn.state;
    if (state == 6) return; // Already released.
    if (state == 5) {
      // Detach the wrapped timeout and clear it.
      Timeout detached = timeout.e;
      // Timeout.NONE is swapped in before the old timeout's deadline and timeout are cleared.
      timeout.e = Timeout.NONE;
      detached.clearDeadline();
      detached.clearTimeout();
      conn.state = 6;
      return;
    }
    throw new IllegalStateException("state: " + conn.state);
  }

  @Override public final Timeout timeout() {
    return timeout;
  }

  @Override public long read(long byteCount, Buffer2 sink) {
    try {
      return connection.input.read(byteCount, sink);
    } catch (Exception e) {
      // On an IOException the connection is released. The exception is rethrown in every case.
      if (e instanceof IOException) {
        connection.connection.prohibitNewExchanges();
        release();
      }
      throw e;
    }
  }
}
