/*
 * Holds the state of a suspended JsonRequestClient.execute call so it can be resumed; the fields
 * keep values across the suspension.
 */
package unnamed;

import org.json.JSONObject;

public final class ParseContinuation extends ContinuationImpl {

    public int index;
    public final JsonRequestClient parser;
    public RequestSpec request;
    public ErrorKind response;
    public Object result;
    public JSONObject json;
    public ManifestCounter options;
    public TraceOutcome config;
    public ActionHost sourceStream;
    public int step;
    public long startOffset;
    public long endOffset;

    public ParseContinuation(JsonRequestClient parser, ContinuationImpl continuation) {
        super(continuation);
        this.parser = parser;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, leaving the rest of index untouched
        // for execute.
        index |= Integer.MIN_VALUE;
        try {
            return parser.execute(null, null, null, this);
        } catch (Exception e) {
            // Exceptions from execute, checked ones included, are rethrown unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
