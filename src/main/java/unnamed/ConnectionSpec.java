/*
 * Describes the TLS or cleartext settings for a connection as arrays of Java cipher-suite names
 * and protocol names. The static block builds specs through Builder, which turns CipherSuite and
 * TlsVersion values into those names; e and CLEARTEXT are the ones it keeps. isCompatible checks a
 * spec against a socket's enabled protocols and suites, and a() and c() turn the stored names back
 * into typed lists. A null array means no restriction and prints as "[all enabled]". equals and
 * hashCode ignore the arrays for a non-TLS spec.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class ConnectionSpec {
    /**
     * TLS spec with nine AEAD suites plus seven CBC, RSA and 3DES suites (16 in all), protocols
     * TLS 1.3 and 1.2, and TLS extensions enabled.
     */
    public static final ConnectionSpec e;
    /**
     * Non-TLS spec whose suite and version arrays are both null.
     */
    public static final ConnectionSpec CLEARTEXT;
    public final boolean tls;
    public final boolean supportsTlsExtensions;
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    static {
        CipherSuite cipherSuite = CipherSuite.TLS_AES_128_GCM_SHA256;
        CipherSuite cipherSuite2 = CipherSuite.TLS_AES_256_GCM_SHA384;
        CipherSuite cipherSuite3 = CipherSuite.TLS_CHACHA20_POLY1305_SHA256;
        CipherSuite cipherSuite4 = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256;
        CipherSuite cipherSuite5 = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256;
        CipherSuite cipherSuite6 = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384;
        CipherSuite cipherSuite7 = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384;
        CipherSuite cipherSuite8 = CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256;
        CipherSuite cipherSuite9 = CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256;
        CipherSuite[] strongSuites = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9};
        CipherSuite[] allSuites = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA};
        Builder strictBuilder = new Builder();
        // Copying with length 9 takes the whole nine-element array, so every strong suite is
        // included.
        strictBuilder.cipherSuites(Arrays.copyOf(strongSuites, 9));
        TlsVersion[] versions = new TlsVersion[2];
        TlsVersion tls13 = TlsVersion.TLS_1_3;
        versions[0] = tls13;
        TlsVersion tls12 = TlsVersion.TLS_1_2;
        versions[1] = tls12;
        strictBuilder.tlsVersions(versions);
        strictBuilder.supportsTlsExtensions = true;
        strictBuilder.build();
        Builder builder = new Builder();
        // Length 16 equals the size of allSuites, so the full list is copied in order.
        builder.cipherSuites(Arrays.copyOf(allSuites, 16));
        builder.tlsVersions(tls13, tls12);
        builder.supportsTlsExtensions = true;
        e = builder.build();
        Builder legacyBuilder = new Builder();
        legacyBuilder.cipherSuites(Arrays.copyOf(allSuites, 16));
        legacyBuilder.tlsVersions(tls13, tls12, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
        legacyBuilder.supportsTlsExtensions = true;
        legacyBuilder.build();
        CLEARTEXT = new ConnectionSpec(false, false, null, null);
    }

    /** Collects a TLS spec's suites and versions by their Java names. */
    public static final class Builder {
        /**
         * Null until cipherSuites is called, and build passes that null through as "no suite
         * restriction".
         */
        public String[] cipherSuites;
        public String[] tlsVersions;
        public boolean supportsTlsExtensions;

        /**
         * Replaces any earlier list. Entries keep their given order, and a duplicate suite stays
         * duplicated.
         */
        public Builder cipherSuites(CipherSuite... suites) {
            this.cipherSuites = new String[suites.length];
            for (int i = 0; i < suites.length; i++) {
                this.cipherSuites[i] = suites[i].javaName();
            }
            return this;
        }

        public Builder tlsVersions(TlsVersion... versions) {
            this.tlsVersions = new String[versions.length];
            for (int i = 0; i < versions.length; i++) {
                this.tlsVersions[i] = versions[i].javaName();
            }
            return this;
        }

        /**
         * Always produces a TLS spec. Cleartext specs come only from the constructor called
         * directly.
         */
        public ConnectionSpec build() {
            return new ConnectionSpec(true, this.supportsTlsExtensions, this.cipherSuites, this.tlsVersions);
        }
    }

    /**
     * Stores the arrays as given, without copying, so a later change to a caller's array shows
     * through in this spec.
     */
    public ConnectionSpec(boolean tls, boolean supportsTlsExtensions, String[] cipherSuites, String[] tlsVersions) {
        this.tls = tls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    /**
     * Maps each stored Java name back to a CipherSuite via forJavaName. Returns null for a spec
     * with no suite list.
     */
    public final List a() {
        String[] names = this.cipherSuites;
        if (names != null) {
            Collection suites = new ArrayList(names.length);
            for (String name : names) {
                suites.add(CipherSuite.Companion.forJavaName(name));
            }
            return kotlin.collections.CollectionsKt.toList(suites);
        }
        return null;
    }

    /**
     * Returns false for a cleartext spec. Otherwise the socket must share at least one enabled
     * protocol and at least one enabled suite with this spec, and a null list counts as a match.
     * Example: versions {TLSv1.3, TLSv1.2} against a socket that enables only TLSv1.2 intersect,
     * so the suite check decides.
     */
    public final boolean isCompatible(SSLSocket socket) {
        if (this.tls) {
            String[] versions = this.tlsVersions;
            if (versions == null || ArrayUtils.intersects(versions, socket.getEnabledProtocols(), java.util.Comparator.naturalOrder())) {
                String[] suites = this.cipherSuites;
                if (suites == null || ArrayUtils.intersects(suites, socket.getEnabledCipherSuites(), CipherSuite.Companion.getORDER_BY_NAME$okhttp())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses each stored protocol name back into a version. Returns null when no version list is
     * set.
     */
    public final List c() {
        String[] names = this.tlsVersions;
        if (names != null) {
            ArrayList versions = new ArrayList(names.length);
            for (String name : names) {
                versions.add(PlaybackUtils.parseTlsVersion(name));
            }
            return kotlin.collections.CollectionsKt.toList(versions);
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
            // Two cleartext specs are equal whatever their arrays hold. TLS specs compare both
            // arrays element by element, plus the extensions flag.
            if (tls != otherTls) {
                return false;
            }
            return !tls || (Arrays.equals(this.cipherSuites, other.cipherSuites) && Arrays.equals(this.tlsVersions, other.tlsVersions) && this.supportsTlsExtensions == other.supportsTlsExtensions);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant 17 keeps every cleartext spec hashing alike, as equals requires.
        if (!this.tls) {
            return 17;
        }
        String[] suites = this.cipherSuites;
        // Example with both arrays null and extensions on: (527 + 0) * 31 = 16337, then (16337 +
        // 0) * 31 = 506447, plus 0 for the flag gives 506447. The flag adds 1 only when it is
        // false.
        int hashCode = (527 + (suites != null ? Arrays.hashCode(suites) : 0)) * 31;
        String[] versions = this.tlsVersions;
        return ((hashCode + (versions != null ? Arrays.hashCode(versions) : 0)) * 31) + (!this.supportsTlsExtensions ? 1 : 0);
    }

    @Override
    public final String toString() {
        // A cleartext spec prints no fields. A TLS spec prints "[all enabled]" for any list that
        // is null.
        if (!this.tls) {
            return "ConnectionSpec()";
        }
        StringBuilder sb = new StringBuilder("ConnectionSpec(cipherSuites=");
        sb.append(Objects.toString(a(), "[all enabled]"));
        sb.append(", tlsVersions=");
        sb.append(Objects.toString(c(), "[all enabled]"));
        sb.append(", supportsTlsExtensions=");
        sb.append(this.supportsTlsExtensions);
        sb.append(")");
        return sb.toString();
    }
}
