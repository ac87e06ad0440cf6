package unnamed;

import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

/**
 * A completed TLS handshake: the TLS version, the cipher suite, the local certificates, and the
 * peer's certificates, which are worked out (cleaned and verified) only when first asked for.
 */
public final class Handshake {
    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    public final List localCertificates;
    private final Task peerCertificatesFn;
    private List peerCertificates;

    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List localCertificates, Task peerCertificatesFn) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.localCertificates = localCertificates;
        this.peerCertificatesFn = peerCertificatesFn;
    }

    public synchronized List peerCertificates() {
        if (peerCertificates == null) {
            peerCertificates = (List) peerCertificatesFn.run();
        }
        return peerCertificates;
    }
}
