/*
 * Rebuilds a peer's certificate chain from the leaf up to a trust root, using the TrustRootFinder
 * given at construction together with the certificates the peer sent. clean starts from the first
 * certificate. On each pass it either asks the finder for a trust root that signed the newest
 * certificate, or searches the remaining peer certificates for one that did. It stops at a
 * self-signed trust root, or when the peer certificates run out after a trust root was found, and
 * it gives up after nine passes. Equality and hashing depend only on the finder.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner extends AnimUtils {
	public final TrustRootFinder trustRootFinder;

	public CertificateChainCleaner(TrustRootFinder trustRootFinder) {
		this.trustRootFinder = trustRootFinder;
	}

	/**
	 * @throws SSLPeerUnverifiedException
	 */
	@Override
	public final List clean(String hostname, List chain) {
		try {
			ArrayDeque deque = new ArrayDeque(chain);
			ArrayList result = new ArrayList();
			// The first peer certificate is taken as the leaf. An empty chain makes removeFirst
			// throw NoSuchElementException, which the outer catch rethrows.
			Object unused = deque.removeFirst();
			result.add(unused);
			boolean foundTrustedCa = false;
			// Each pass adds at most one certificate. For example, take [leaf, intermediate] where
			// the finder knows a self-signed root: pass one moves the intermediate out of the
			// deque, and pass two appends the root and returns.
			loop0: for (int i = 0; i < 9; i++) {
				Object unused2 = result.get(result.size() - 1);
				X509Certificate prevCert = (X509Certificate) unused2;

				X509Certificate trustRoot = this.trustRootFinder.findTrustRoot(prevCert);
				if (trustRoot == null) {
					Iterator it = deque.iterator();
					while (it.hasNext()) {
						Object unused3 = it.next();
						X509Certificate candidate = (X509Certificate) unused3;
						// A candidate must both name prevCert's issuer as its subject and verify
						// prevCert's signature with its key.
						if (!BikerHelpersKt.objectsEqual(prevCert.getIssuerDN(), candidate.getSubjectDN())) {
							continue;
						}
						try {
							prevCert.verify(candidate.getPublicKey());
						} catch (GeneralSecurityException e) {
							continue;
						}
						it.remove();
						result.add(candidate);
						continue loop0;
					}
					if (!foundTrustedCa) {
						throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + prevCert);
					}
					return result;
				}

				// When the leaf is itself the trust root, it is not added a second time.
				if (result.size() > 1 || !prevCert.equals(trustRoot)) {
					result.add(trustRoot);
				}

				if (BikerHelpersKt.objectsEqual(trustRoot.getIssuerDN(), trustRoot.getSubjectDN())) {
					try {
						trustRoot.verify(trustRoot.getPublicKey());
						return result;
					} catch (GeneralSecurityException e2) {
					}
				}
				foundTrustedCa = true;
			}

			throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
		} catch (Throwable thrown) {
			// Checked exceptions such as SSLPeerUnverifiedException pass through undeclared.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj instanceof CertificateChainCleaner && BikerHelpersKt.objectsEqual(((CertificateChainCleaner) obj).trustRootFinder, this.trustRootFinder);
	}

	@Override
	public final int hashCode() {
		return this.trustRootFinder.hashCode();
	}

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
