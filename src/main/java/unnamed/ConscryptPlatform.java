/*
 * TLS socket adapter backed by Conscrypt. Each socket operation first checks that the socket is a
 * Conscrypt socket and otherwise does nothing or returns null. setProtocols turns on session
 * tickets and passes the protocol names on as application protocols, and getSelectedProtocol reads
 * back the one chosen.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptPlatform implements TlsSocketAdapter {
    public static final ConscryptAdapterFactory FACTORY = new ConscryptAdapterFactory();

    @Override
    public final boolean isConscrypt(SSLSocket sslSocket) {
        return Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        if (isConscrypt(sslSocket)) {
            return Conscrypt.getApplicationProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public final void setProtocols(SSLSocket sslSocket, String sniHostname, List protocols) {
        // protocols must be non-null; getClass throws a NullPointerException otherwise, even for
        // sockets that are not Conscrypt sockets.
        protocols.getClass();
        if (isConscrypt(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true);
            AbstractSslProvider provider = AbstractSslProvider.INSTANCE;
            // The protocol list is turned into names by LruCache2.protocolNames before it becomes
            // an array; sniHostname is not used here.
            List names = LruCache2.protocolNames(protocols);
            Conscrypt.setApplicationProtocols(sslSocket, (String[]) names.toArray(new String[0]));
        }
    }

    @Override
    public final boolean isSupported() {
        // Support comes from the ConscryptAvailability flag rather than from a check made on each
        // call.
        boolean available = ConscryptAvailability.available;
        return ConscryptAvailability.available;
    }
}
