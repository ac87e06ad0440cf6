package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

/**
 * Lists the TLS versions and cipher suites a socket may use; a null array means no restriction on
 * that side.
 */
public final class ConnectionSpec {
    public static final ConnectionSpec e;
    public static final ConnectionSpec CLEARTEXT;
    public final boolean tls;
    public final boolean supportsTlsExtensions;
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    static {
        CipherSuite cipherSuite = CipherSuite.r;
        CipherSuite cipherSuite2 = CipherSuite.s;
        CipherSuite cipherSuite3 = CipherSuite.t;
        CipherSuite cipherSuite4 = CipherSuite.l;
        CipherSuite cipherSuite5 = CipherSuite.n;
        CipherSuite cipherSuite6 = CipherSuite.m;
        CipherSuite cipherSuite7 = CipherSuite.o;
        CipherSuite cipherSuite8 = CipherSuite.q;
        CipherSuite cipherSuite9 = CipherSuite.p;
        // The first nine suites appear in both arrays; allSuites adds seven more, which gives the
        // 16 copied below.
        CipherSuite[] strongSuites = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9};
        CipherSuite[] allSuites = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9, CipherSuite.j, CipherSuite.k, CipherSuite.h, CipherSuite.i, CipherSuite.f, CipherSuite.g, CipherSuite.e};
        SubscribeState strictBuilder = new SubscribeState();
        strictBuilder.cipherSuites(Arrays.copyOf(strongSuites, 9));
        TlsVersion[] versions = new TlsVersion[2];
        TlsVersion tls13 = TlsVersion.TLS_1_3;
        versions[0] = tls13;
        TlsVersion tls12 = TlsVersion.TLS_1_2;
        versions[1] = tls12;
        strictBuilder.tlsVersions(versions);
        strictBuilder.supportsTlsExtensions = true;
        strictBuilder.build();
        SubscribeState builder = new SubscribeState();
        builder.cipherSuites(Arrays.copyOf(allSuites, 16));
        builder.tlsVersions(tls13, tls12);
        builder.supportsTlsExtensions = true;
        e = builder.build();
        SubscribeState legacyBuilder = new SubscribeState();
        legacyBuilder.cipherSuites(Arrays.copyOf(allSuites, 16));
        legacyBuilder.tlsVersions(tls13, tls12, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        legacyBuilder.supportsTlsExtensions = true;
        legacyBuilder.build();
        // CLEARTEXT has no suites or versions; equals and hashCode ignore those fields whenever
        // tls is false.
        CLEARTEXT = new ConnectionSpec(false, false, null, null);
    }

    public ConnectionSpec(boolean tls, boolean supportsTlsExtensions, String[] cipherSuites, String[] tlsVersions) {
        this.tls = tls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    /**
     * Maps each Java cipher-suite name to a CipherSuite; returns null when no suite list is set.
     */
    public final List a() {
        String[] names = this.cipherSuites;
        if (names != null) {
            Collection suites = new ArrayList(names.length);
            for (String name : names) {
                suites.add(CipherSuite.b.forJavaName(name));
            }
            return ListUtils.toList(suites);
        }
        return null;
    }

    public final boolean isCompatible(SSLSocket socket) {
        if (this.tls) {
            String[] versions = this.tlsVersions;
            // Compatible only when tls is set and the socket shares at least one protocol and one
            // cipher suite with this spec; a null list matches anything.
            if (versions == null || ArrayUtils.intersects(versions, socket.getEnabledProtocols(), Comparators.natural)) {
                String[] suites = this.cipherSuites;
                if (suites == null || ArrayUtils.intersects(suites, socket.getEnabledCipherSuites(), CipherSuite.c)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final List c() {
        String[] names = this.tlsVersions;
        if (names != null) {
            ArrayList versions = new ArrayList(names.length);
            for (String name : names) {
                versions.add(PlaybackUtils.parseTlsVersion(name));
            }
            return ListUtils.toList(versions);
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConnectionSpec) {
            if (obj == this) {
                return true;
            }
            ConnectionSpec other = (ConnectionSpec) obj;
            boolean otherTls = other.tls;
            boolean tls = this.tls;
            if (tls != otherTls) {
                return false;
            }
            // Non-TLS specs compare equal whatever their arrays hold, which matches the constant
            // 17 that hashCode returns for them.
            return !tls || (Arrays.equals(this.cipherSuites, other.cipherSuites) && Arrays.equals(this.tlsVersions, other.tlsVersions) && this.supportsTlsExtensions == other.supportsTlsExtensions);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (!this.tls) {
            return 17;
        }
        String[] suites = this.cipherSuites;
        // Uses the usual multiply-by-31 combination, and 527 is 17 * 31; the final term adds 1
        // when supportsTlsExtensions is false.
        int hashCode = (527 + (suites != null ? Arrays.hashCode(suites) : 0)) * 31;
        String[] versions = this.tlsVersions;
        return ((hashCode + (versions != null ? Arrays.hashCode(versions) : 0)) * 31) + (!this.supportsTlsExtensions ? 1 : 0);
    }

    @Override
    public final String toString() {
        if (!this.tls) {
            return "ConnectionSpec()";
        }
        StringBuilder sb = new StringBuilder("ConnectionSpec(cipherSuites=");
        // A null list from a() or c() prints as "[all enabled]".
        sb.append(Objects.toString(a(), "[all enabled]"));
        sb.append(", tlsVersions=");
        sb.append(Objects.toString(c(), "[all enabled]"));
        sb.append(", supportsTlsExtensions=");
        sb.append(this.supportsTlsExtensions);
        sb.append(")");
        return sb.toString();
    }
}
