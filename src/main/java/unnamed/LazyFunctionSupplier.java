/*
 * Task that, when run, combines the holder's request key with the handshake's peer certificates
 * through the builder's ResultUtils and returns that value. Both the handshake and the request are
 * read at run time.
 */
package unnamed;

import java.util.List;

public final class LazyFunctionSupplier extends LazySupplierBase implements Task {
    public final OkHttpClientBuilder source;
    public final Handshake handshake;
    public final RequestHolder holder;

    public LazyFunctionSupplier(OkHttpClientBuilder source, Handshake handshake, RequestHolder holder) {
        this.source = source;
        this.handshake = handshake;
        this.holder = holder;
    }

    @Override
    public final Object run() {
        ResultUtils resultUtils = this.source.resultUtils;
        // getClass acts as a null check on resultUtils.
        resultUtils.getClass();
        List list = this.handshake.peerCertificates();
        RequestParams request = this.holder.request;
        return resultUtils.combine(request.key, list);
    }
}
