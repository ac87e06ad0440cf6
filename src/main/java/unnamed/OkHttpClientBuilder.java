/*
 * Mutable set of HTTP client settings. The constructor fills in defaults, and the four timeout
 * methods store the result of ArrayUtils.toMillis for the value given. All other fields are set by
 * assigning them directly.
 */
package unnamed;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.internal.tls.OkHostnameVerifier;

/** Mutable settings of an HTTP client, with default timeouts. */
public final class OkHttpClientBuilder {
  public VodApiClient dispatcher;
  public ErrorThrower protocols;
  public ResultUtils resultUtils;
  public AppDependencies errorResults;
  public SocketFactory availableResults;
  public SSLSocketFactory sslSocketFactory;
  public X509TrustManager maxFails;
  public List protocols2;
  public List protocols3;
  public BundleHolder bundleHolder;
  public boolean retryOnConnectionFailure;
  public short errorCount;
  public int connectTimeout;
  public int failureTimeout;
  public int callTimeout;
  public int writeTimeout;
  public ProxySelector proxySelector;
  public HostnameVerifier hostnameVerifier;
  public DrawableFactory proxyAuthenticator;
  public CertificatePinner cookieJar;
  public DrawableFactory authenticator;
  public DrawableFactory errorWrapper;
  public final ArrayList interceptors;
  public final ArrayList networkInterceptors;
  public ProgrammeStore dns;
  public boolean followRedirects;
  public boolean followSslRedirects;

  /**
   * Defaults: connect, failureTimeout and write timeouts of 10000, callTimeout left at 0, retries
   * and both redirect flags on, and the platform default SocketFactory. sslSocketFactory,
   * maxFails, proxySelector, resultUtils and bundleHolder stay null.
   */
  public OkHttpClientBuilder() {
    this.dispatcher = new VodApiClient((byte) 15);
    this.protocols = new ErrorThrower((byte) 24);
    this.errorResults = new AppDependencies((byte) 4);
    this.availableResults = SocketFactory.getDefault();
    this.retryOnConnectionFailure = true;
    // Both fields reference HttpClient's shared default lists rather than copies of them.
    this.protocols2 = HttpClient.DEFAULT_CONNECTION_SPECS;
    this.protocols3 = HttpClient.DEFAULT_PROTOCOLS;
    this.connectTimeout = 10000;
    this.failureTimeout = 10000;
    this.writeTimeout = 10000;
    this.errorCount = 1024;
    this.interceptors = new ArrayList();
    this.networkInterceptors = new ArrayList();
    this.cookieJar = CertificatePinner.DEFAULT;
    this.dns = ProgrammeStore.CONVERTER;
    this.hostnameVerifier = OkHostnameVerifier.INSTANCE;
    this.authenticator = DrawableFactory.DEFAULT_AUTHENTICATOR;
    this.proxyAuthenticator = DrawableFactory.DEFAULT_PROXY_AUTHENTICATOR;
    this.followRedirects = true;
    this.followSslRedirects = true;
    // errorWrapper starts with the same default authenticator instance as authenticator.
    this.errorWrapper = DrawableFactory.DEFAULT_AUTHENTICATOR;
  }

  /**
   * Takes any unit, unlike connectTimeout and readTimeout.
   */
  public final void callTimeout(long timeout, TimeUnit unit) {
    this.callTimeout = ArrayUtils.toMillis(timeout, unit);
  }

  /**
   * The unit is fixed to seconds, so connectTimeout(15) stores the conversion of 15 seconds.
   */
  public final void connectTimeout(long timeout) {
    TimeUnit unit = TimeUnit.SECONDS;
    this.connectTimeout = ArrayUtils.toMillis(timeout, unit);
  }

  public final void writeTimeout(long timeout, TimeUnit unit) {
    this.writeTimeout = ArrayUtils.toMillis(timeout, unit);
  }

  /**
   * Also fixed to seconds; the result goes into failureTimeout, since there is no separate
   * read-timeout field.
   */
  public final void readTimeout(long timeout) {
    TimeUnit unit = TimeUnit.SECONDS;
    this.failureTimeout = ArrayUtils.toMillis(timeout, unit);
  }
}
