/*
 * Builds a TLS socket factory and a hostname verifier, each of which logs a trace line and then
 * passes its checks to the platform defaults. getSSLSocketFactory sets up an SSLContext with one
 * trust manager. That manager wraps the default X509 trust manager found by
 * getDefaultTrustManager, and its checkServerTrusted and checkClientTrusted forward to that
 * default. getHostnameVerifier wraps the default verifier of HttpsURLConnection in the same way.
 * Each call builds new objects, and nothing is shared between calls.
 */
package org.webrtc.privilin.util;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SSLSocketClient {

    private static final String TAG = "SSLSocketClient";

    /**
     * Any failure while creating or setting up the context is rethrown as a RuntimeException that
     * wraps the cause, so callers need not handle checked exceptions.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // leaves the provider's default source of randomness.
            sslContext.init(null, getTrustManager(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Returns the platform's default X509 trust manager
    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        // A null KeyStore makes the factory use the system's default trusted certificates; the
        // loop returns the first X509TrustManager, and the method throws only if there is none.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    private static TrustManager[] getTrustManager() throws GeneralSecurityException {
        // The default manager is looked up once per call and captured by the anonymous class, so
        // every check made through the returned array uses that one instance.
        final X509TrustManager defaultTrustManager = getDefaultTrustManager();
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        Log.e(TAG, "trace checkServerTrusted");
                        authType.equals("justforcompilation");
                        // When the default manager rejects the chain, its CertificateException
                        // propagates out of this method and the handshake fails.
                        defaultTrustManager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        Log.e(TAG, "trace checkClientTrusted");
                        authType.equals("justforcompilation");
                        defaultTrustManager.checkClientTrusted(chain, authType);
                    }

                    public boolean isServerTrusted(X509Certificate[] chain) {
                        Log.e(TAG, "trace isClientTrusted");
                        return true;
                    }

                    public boolean isClientTrusted(X509Certificate[] chain) {
                        Log.e(TAG, "trace isClientTrusted");
                        return true;
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        // Reports the same accepted issuers as the default manager.
                        return defaultTrustManager.getAcceptedIssuers();
                    }
                }};
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A hostname passes only if it differs from the fixed string and the default
                // verifier accepts it for this session; because of short-circuiting, that string
                // never reaches the default verifier.
                boolean b = !hostname.equals("justforcompilation")
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                // Every result is logged at error level, including accepted hosts.
                Log.e(TAG, "trace verify = " + b);
                return b;
            }
        };
    }
}
