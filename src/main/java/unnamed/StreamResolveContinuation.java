/*
 * Coroutine lambda that turns a resolved url into a StreamSource titled with the VodSource's
 * title. Kind 0 wraps it in a one-element list, while any other kind returns the StreamSource
 * alone. invoke builds a fresh instance through create and runs it with Unit as the resume value.
 */
package unnamed;

import kotlin.Unit;

public final class StreamResolveContinuation extends AbstractLambda implements Function2<Object, Object, Object> {
    public final byte kind;
    /**
     * Set only by create, so invokeSuspend relies on every run going through create first.
     */
    public java.lang.Object url;
    public final VodSource source;

    public StreamResolveContinuation(final VodSource source, final Continuation continuation, final byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Continuation create(final java.lang.Object url, final Continuation continuation) {
        final byte kind = this.kind;
        final VodSource source = this.source;
        switch (kind) {
            case 0: {
                // The new instance keeps this kind and source and stores the first argument as its
                // url.
                final StreamResolveContinuation streamResolveContinuation = new StreamResolveContinuation(source, continuation, (byte)0);
                streamResolveContinuation.url = url;
                return streamResolveContinuation;
            }
            default: {
                final StreamResolveContinuation streamResolveContinuation2 = new StreamResolveContinuation(source, continuation, (byte)1);
                streamResolveContinuation2.url = url;
                return streamResolveContinuation2;
            }
        }
    }

    @Override
    public final java.lang.Object invoke(final java.lang.Object o, final java.lang.Object o2) {
        final byte kind = this.kind;
        final Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // Both kinds take the same path here; the difference lies only in invokeSuspend.
                return ((StreamResolveContinuation)this.create((java.lang.Object)o, (Continuation)o2)).invokeSuspend(unit);
            }
            default: {
                return ((StreamResolveContinuation)this.create((java.lang.Object)o, (Continuation)o2)).invokeSuspend(unit);
            }
        }
    }

    @Override
    public final java.lang.Object invokeSuspend(final java.lang.Object o) {
        final byte kind = this.kind;
        final VodSource source = this.source;
        final String url = (String)this.url;
        switch (kind) {
            case 0: {
                // The resume value goes to ResultUtils.throwOnFailure before any work.
                ResultUtils.throwOnFailure(o);
                final java.lang.Object defaultInstance = StreamSource.DEFAULT_INSTANCE;
                final String b = source.title;
                java.lang.Object o2 = "application/x-mpegURL";
                // Any query string is cut at the first '?' before the suffix test. "a.m3u8?t=1"
                // becomes "a.m3u8" and gets "application/x-mpegURL", while "a.mp4" gets an empty
                // type.
                if (!StringUtils.endsWith(StringUtils2.substringBefore(url, '?'), ".m3u8", false)) {
                    o2 = "";
                }
                // Kind 0 differs from the default branch only in wrapping the same StreamSource
                // with Intrinsics.listOf.
                return Intrinsics.listOf(new StreamSource(b, url, "", EmptyMap2.INSTANCE, (String)o2, false, false, 32736));
            }
            default: {
                ResultUtils.throwOnFailure(o);
                final java.lang.Object defaultInstance2 = StreamSource.DEFAULT_INSTANCE;
                final String b2 = source.title;
                java.lang.Object o3 = "application/x-mpegURL";
                if (!StringUtils.endsWith(StringUtils2.substringBefore(url, '?'), ".m3u8", false)) {
                    o3 = "";
                }
                return new StreamSource(b2, url, "", EmptyMap2.INSTANCE, (String)o3, false, false, 32736);
            }
        }
    }
}
