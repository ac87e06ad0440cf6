package unnamed;

/**
 * The codec of one HTTP exchange (HTTP/1 or HTTP/2 framing): it reads the response head and knows
 * the connection it runs on.
 */
public interface ExchangeCodec {
    /** The response head as a builder, or null when a 100-continue was expected and not received. */
    HttpResponseBuilder readResponseHeaders(boolean expectContinue) throws java.io.IOException;

    /** The connection that carries the exchange. */
    PooledConnection h();
}
