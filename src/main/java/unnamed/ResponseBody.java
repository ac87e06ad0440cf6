package unnamed;

/**
 * The body of an HTTP response: b is its length in bytes (-1 when unknown), d its media type
 * (null when the response named none) and e the source that it is read from.
 */
public abstract class ResponseBody {
    public abstract long b();

    public MediaType d() {
        return null;
    }

    public abstract Source2 e();
}
