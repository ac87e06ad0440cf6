package unnamed;

import java.util.concurrent.ExecutionException;

/** Chaining of pending results. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /**
     * The result of function applied to input's value, once input is done; a failed or cancelled
     * input fails or cancels the chained result, and so does a function that throws.
     */
    public static CommandResult transformAsync(final CommandResult input, final Mapper function) {
        final DeferredValue output = new DeferredValue();
        input.addListener(() -> {
            if (input.isCancelled()) {
                output.cancel(false);
                return;
            }
            try {
                output.setFuture(function.apply(input.get()));
            } catch (ExecutionException e) {
                fail(output, e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                fail(output, e);
            }
        }, DirectExecutor.INSTANCE);
        return output;
    }

    private static void fail(DeferredValue output, Throwable error) {
        if (FutureBase.VALUE_UPDATER.casValue(output, null, new FailedResult(error))) {
            FutureBase.notifyListeners(output);
        }
    }
}
