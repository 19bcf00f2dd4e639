/*
 * Picks a TLS connection spec for an SSLSocket by searching the spec list from nextIndex. Each
 * spec it returns is skipped by later calls. The chosen spec's cipher suites and versions are
 * intersected with those the socket has enabled, TLS_FALLBACK_SCSV is added when isFallback is
 * set, and the result is written to the socket. hasLaterCandidate records whether another
 * compatible spec remains.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Picks the next connection spec compatible with a socket and applies its
 * cipher suites and TLS versions to the socket.
 */
public final class ConnectionSpecSelector {
   /**
    * Position in connectionSpecs where the next search starts; it moves past each spec that is
    * returned.
    */
   public int nextIndex;
   /**
    * Recomputed on each successful call: whether any spec after the chosen one is also compatible
    * with the socket.
    */
   public boolean hasLaterCandidate;
   /**
    * When true, TLS_FALLBACK_SCSV is appended to the enabled suites if the socket supports it; the
    * value also appears in the failure message.
    */
   public boolean isFallback;
   public final List connectionSpecs;

   public ConnectionSpecSelector(List list) {
      this.connectionSpecs = list;
   }

   public final TlsConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws UnknownServiceException {
      int index = this.nextIndex;
      List list = this.connectionSpecs;
      int size = list.size();
      TlsConnectionSpec tlsConnectionSpec;
      // Linear search. For example, with three specs, nextIndex 0 and only the third compatible,
      // index goes 0, 1, 2 and nextIndex becomes 3.
      while (true) {
         if (index >= size) {
            tlsConnectionSpec = null;
            break;
         }
         tlsConnectionSpec = (TlsConnectionSpec) list.get(index);
         if (tlsConnectionSpec.isCompatible(sslSocket)) {
            this.nextIndex = index + 1;
            break;
         }
         index++;
      }
      // No compatible spec remains at or after nextIndex. nextIndex is left unchanged, and the
      // message lists isFallback, every spec and the socket's enabled protocols.
      if (tlsConnectionSpec == null) {
         boolean fallback = this.isFallback;
         String modes = String.valueOf(list);
         String[] enabledProtocols = sslSocket.getEnabledProtocols();
         String supported = Arrays.toString(enabledProtocols);
         String message = "Unable to find acceptable protocols. isFallback=" + fallback + ", modes=" + modes + ", supported protocols=" + supported;
         throw new UnknownServiceException(message);
      }
      int laterIndex = this.nextIndex;
      int laterSize = list.size();
      boolean hasLater;
      // Starts from the updated nextIndex without moving it, so this look-ahead does not use up a
      // spec.
      while (true) {
         if (laterIndex >= laterSize) {
            hasLater = false;
            break;
         }
         if (((TlsConnectionSpec) list.get(laterIndex)).isCompatible(sslSocket)) {
            hasLater = true;
            break;
         }
         ++laterIndex;
      }
      this.hasLaterCandidate = hasLater;
      boolean fallback = this.isFallback;
      String[] tlsVersions = tlsConnectionSpec.tlsVersions;
      String[] cipherSuites = tlsConnectionSpec.cipherSuites;
      // A null list in the spec keeps the socket's enabled list whole instead of intersecting it.
      String[] cipherSuitesIntersection = cipherSuites != null ? CollectionUtils3.intersect(sslSocket.getEnabledCipherSuites(), cipherSuites, CipherComparators.ORDER) : sslSocket.getEnabledCipherSuites();
      String[] tlsVersionsIntersection = tlsVersions != null ? CollectionUtils3.intersect(sslSocket.getEnabledProtocols(), tlsVersions, ProtocolComparators.ORDER) : sslSocket.getEnabledProtocols();
      String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
      CipherSuiteComparator comparator = CipherComparators.ORDER;
      byte[] bytes = CollectionUtils3.byteArray;
      // Index of the fallback signalling suite among the supported suites, or -1.
      int fallbackIndex = 0;
      int supportedCount = supportedCipherSuites.length;
      while (true) {
         if (fallbackIndex >= supportedCount) {
            fallbackIndex = -1;
            break;
         }
         if (comparator.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0) {
            break;
         }
         fallbackIndex++;
      }
      // The suite comes from the supported list, so it is appended even if it was not among the
      // enabled suites.
      if (fallback && fallbackIndex != -1) {
         String fallbackSuite = supportedCipherSuites[fallbackIndex];
         cipherSuitesIntersection = Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length + 1);
         cipherSuitesIntersection[cipherSuitesIntersection.length - 1] = fallbackSuite;
      }
      TlsSpecBuilder builder = new TlsSpecBuilder(0);
      builder.isTls = tlsConnectionSpec.isTls;
      builder.cipherSuites = cipherSuites;
      builder.tlsVersions = tlsVersions;
      builder.supportsTlsExtensions = tlsConnectionSpec.supportsTlsExtensions;
      builder.withCipherSuites(Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length));
      builder.withTlsVersions(Arrays.copyOf(tlsVersionsIntersection, tlsVersionsIntersection.length));
      TlsConnectionSpec specToApply = builder.build();
      if (specToApply.tlsVersionList() != null) {
         sslSocket.setEnabledProtocols(specToApply.tlsVersions);
      }
      if (specToApply.cipherSuiteList() != null) {
         sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
      }
      // Returns the spec as listed, not the narrowed one built from the intersections.
      return tlsConnectionSpec;
   }
}
