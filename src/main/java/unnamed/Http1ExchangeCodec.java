package unnamed;

/**
 * One HTTP/1.1 exchange on a pooled connection: the response is read from input, state follows
 * the exchange (5 while a body is being read, 6 once the body is done), and trailers hold the
 * headers that follow a chunked body.
 */
public final class Http1ExchangeCodec {
    public final HttpClient client;
    public final PooledConnection connection;
    public final RealSource input;
    public final HeadersReader headerReader;
    public int state;
    public HeaderSet trailers;

    public Http1ExchangeCodec(HttpClient client, PooledConnection connection, RealSource input) {
        this.client = client;
        this.connection = connection;
        this.input = input;
        this.headerReader = new HeadersReader(input);
    }

    /** Reads header lines until the empty line that ends them; a block over 256 KiB fails. */
    public static final class HeadersReader {
        public final RealSource source;
        public long headerLimit = 262144L;

        public HeadersReader(RealSource source) {
            this.source = source;
        }

        public String readLine() {
            String line = this.source.readLineStrict();
            this.headerLimit -= line.length();
            if (this.headerLimit < 0L) {
                throw new IllegalStateException("header block too large");
            }
            return line;
        }

        public HeaderSet readHeaders() {
            TimedCueList builder = new TimedCueList((byte) 1);
            for (String line = readLine(); line.length() != 0; line = readLine()) {
                // A line starting with ':' has an empty name; any other splits at its first ':'.
                int colon = line.indexOf(':', 1);
                if (colon != -1) {
                    builder.addHeader(line.substring(0, colon), line.substring(colon + 1));
                } else if (line.charAt(0) == ':') {
                    builder.addHeader("", line.substring(1));
                } else {
                    builder.addHeader("", line);
                }
            }
            return new HeaderSet((String[]) builder.cues.toArray(new String[0]));
        }
    }
}
