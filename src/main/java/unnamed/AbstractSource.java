package unnamed;

import java.io.IOException;

public abstract class AbstractSource implements n22 {
  public boolean closed;
  public final fi0 connection;
  public final sb0 timeout;

  public AbstractSource(fi0 connection) {
    this.connection = connection;
    this.timeout = new sb0(connection.c.c());
  }

  /**
   * Only state 5 detaches the timeout and moves to 6. State 6 returns at once. Every other state
   * goes to ak0.g.
   */
  public final void release() {
    fi0 conn = this.connection;
    byte state = conn.e;
    if (state == 6) return; // Already released.
    if (state == 5) {
      // Detach the wrapped timeout and clear it.
      z82 detached = timeout.e;
      // z82.d is swapped in before a() and b() are called on the old timeout.
      timeout.e = z82.d;
      detached.a();
      detached.b();
      conn.e = 6;
      return;
    }
    ak0.g("state: ", conn.e);
  }

  @Override public final z82 c() {
    return timeout;
  }

  @Override public long n(long byteCount, ng sink) {
    try {
      return connection.c.n(byteCount, sink);
    } catch (Exception e) {
      // On an IOException the connection is released. The exception is rethrown in every case.
      if (e instanceof IOException) {
        connection.b.l();
        release();
      }
      throw e;
    }
  }
}
