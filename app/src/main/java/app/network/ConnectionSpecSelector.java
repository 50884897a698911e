/*
 * For each TLS connection attempt, picks the next ConnectionSpec, in list order, that the socket
 * supports, and decides whether a failed attempt may be retried with a later one. nextModeIndex
 * carries progress across calls on one instance. isRecoverableFailure sets isFallback, so the
 * following configureSecureSocket applies its spec in fallback mode.
 */
package app.network;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {

  private final List<ConnectionSpec> connectionSpecs;

  /**
   * Index of the first spec not yet tried; it only moves forward.
   */
  private int nextModeIndex = 0;

  private boolean isFallbackPossible;
  private boolean isFallback;

  public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
  }

  /**
   * Configures the supplied {@link SSLSocket} using an appropriate
   * {@link ConnectionSpec}. Returns the selected {@link ConnectionSpec}.
   *
   * @throws IOException if the socket does not support any of the TLS modes available
   */
  public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
    ConnectionSpec tlsConfiguration = null;
    // Take specs [A, B, C] where the socket supports A and C. The first call picks A and sets the
    // index to 1; a retry skips B and picks C, leaving the index at 3. An empty list throws at
    // once.
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      ConnectionSpec connectionSpec = connectionSpecs.get(i);
      if (connectionSpec.isCompatible(sslSocket)) {
        nextModeIndex = i + 1;
        tlsConfiguration = connectionSpec;
        break;
      }
    }

    if (tlsConfiguration == null) {
      throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback + ", modes=" + connectionSpecs + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
    }

    // Fallback is possible only if some later spec also fits this socket; in the example it is
    // true after A and false after C.
    isFallbackPossible = isCompatibleFromIndex(sslSocket);

    Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

    return tlsConfiguration;
  }

  public boolean isRecoverableFailure(IOException e) {
    // Set before any check, so even a non-recoverable failure marks later attempts as fallback.
    isFallback = true;

    if (!isFallbackPossible) {
      return false;
    }

    if (e instanceof ProtocolException) {
      return false;
    }

    if (e instanceof InterruptedIOException) {
      return false;
    }

    // These rejections must come before the SSL checks below: SSLPeerUnverifiedException is an
    // SSLException, and a certificate-caused handshake failure is an SSLHandshakeException.
    if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException){
      return false;
    }

    if (e instanceof SSLPeerUnverifiedException) {
      return false;
    }

    if (e instanceof SSLHandshakeException) {
      return true;
    }

    if (e instanceof SSLProtocolException) {
      return true;
    }

    if (e instanceof SSLException) {
      return true;
    }

    return false;
  }

  private boolean isCompatibleFromIndex(SSLSocket sslSocket) {
    for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
      if (connectionSpecs.get(i).isCompatible(sslSocket)) {
        return true;
      }
    }
    return false;
  }
}
