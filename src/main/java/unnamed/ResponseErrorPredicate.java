package unnamed;

import kotlin.jvm.functions.Function1;

/** Matches the errors that carry a server's HTTP status. */
public final class ResponseErrorPredicate implements Function1 {
    public static final ResponseErrorPredicate INSTANCE = new ResponseErrorPredicate();

    @Override
    public final Object invoke(Object value) {
        return value instanceof ErrorResponse;
    }
}
