package unnamed;

/** What kind of failure a traced step ended with (HttpTracing.classify); NONE when it did not fail. */
public enum ErrorKind {
    NONE,
    TLS,
    DNS,
    TIMEOUT,
    CONNECT,
    OTHER
}
