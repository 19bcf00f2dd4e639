/*
 * TLS provider backed by OpenJSSE. When the class loads, openJsseAvailable records whether the
 * OpenJSSE class can be found, without initializing it, through ExecutorHolder's class loader. The
 * constructor instantiates OpenJSSE directly and would fail with NoClassDefFoundError if the class
 * were absent. createSslContext asks that provider for a TLSv1.3 context, and getTrustManager
 * builds the default trust manager from the same provider. configureSocket and
 * getApplicationProtocol do nothing: no protocols are set on sockets and none is reported.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.openjsse.net.ssl.OpenJSSE;

public final class OpenJsseSslProvider extends AbstractSslProvider {
    public static final boolean openJsseAvailable;
    public final Provider provider;

    static {
        boolean z;
        try {
            // Passing false as initialize only checks that the class is present and does not run
            // OpenJSSE's static setup.
            Class.forName("org.openjsse.net.ssl.OpenJSSE", false, ExecutorHolder.class.getClassLoader());
            z = true;
        } catch (ClassNotFoundException unused) {
            z = false;
        }
        openJsseAvailable = z;
    }

    public OpenJsseSslProvider() {
        this.provider = (Provider) (Object) new OpenJSSE();
    }

    @Override
    public final void configureSocket(SSLSocket sslSocket, String str, List list) {
    }

    @Override
    public final String getApplicationProtocol(SSLSocket sslSocket) {
        return null;
    }

    @Override
    public final SSLContext createSslContext() throws NoSuchAlgorithmException {
        Provider provider = this.provider;
        // Throws NoSuchAlgorithmException if this provider does not offer TLSv1.3.
        SSLContext sSLContext = SSLContext.getInstance("TLSv1.3", provider);
        return sSLContext;
    }

    @Override
    public final X509TrustManager getTrustManager() {
        try {
            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            Provider provider = this.provider;
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm, provider);
            // A null KeyStore makes the factory load its default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only a single X509TrustManager is accepted. Any other result, such as two managers
            // or one non-X509 manager, throws IllegalStateException listing them.
            if (trustManagers.length == 1) {
                TrustManager trustManager = trustManagers[0];
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            String arrays = Arrays.toString(trustManagers);
            throw new IllegalStateException("Unexpected default trust managers: ".concat(arrays).toString());
        } catch (Throwable throwable) {
            // The IllegalStateException above is also caught here and rethrown as it is. Failures
            // from getInstance or init, such as NoSuchAlgorithmException or KeyStoreException,
            // reach callers undeclared.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
