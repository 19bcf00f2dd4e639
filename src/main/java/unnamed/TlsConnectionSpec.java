/*
 * Immutable description of which TLS versions and cipher suites a connection may use, with two
 * prebuilt instances. A null cipher suite or version array means no restriction: isCompatible
 * skips that check and toString prints it as all enabled. When tlsEnabled is false, equals,
 * hashCode and toString ignore the other fields, so every disabled spec behaves as the same value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class TlsConnectionSpec {

    public final boolean tlsEnabled;
    public final boolean supportsTlsExtensions;
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    public static final TlsConnectionSpec MODERN_TLS;
    public static final TlsConnectionSpec CLEARTEXT;

    static {
        // Each spec is built through ij: b sets the suite list, d sets the versions, the field b
        // is set true, and a builds the result.
        gg cipherSuite = gg.r;
        gg cipherSuite2 = gg.s;
        gg cipherSuite3 = gg.t;
        gg cipherSuite4 = gg.l;
        gg cipherSuite5 = gg.n;
        gg cipherSuite6 = gg.m;
        gg cipherSuite7 = gg.o;
        gg cipherSuite8 = gg.q;
        gg cipherSuite9 = gg.p;
        gg cipherSuite10 = gg.j;
        gg cipherSuite11 = gg.k;
        gg cipherSuite12 = gg.h;
        gg cipherSuite13 = gg.i;
        gg cipherSuite14 = gg.f;
        gg cipherSuite15 = gg.g;
        gg cipherSuite16 = gg.e;
        gg[] cipherSuiteArr = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9, cipherSuite10, cipherSuite11, cipherSuite12, cipherSuite13, cipherSuite14, cipherSuite15, cipherSuite16};
        gg[] cipherSuiteArr2 = {cipherSuite, cipherSuite2, cipherSuite3, cipherSuite4, cipherSuite5, cipherSuite6, cipherSuite7, cipherSuite8, cipherSuite9};
        ij connectionSpecBuilder = new ij();
        connectionSpecBuilder.b(Arrays.copyOf(cipherSuiteArr2, 9));
        d71 tlsVersion = d71.TLS_1_3;
        d71 tlsVersion2 = d71.TLS_1_2;
        connectionSpecBuilder.d(new d71[]{tlsVersion, tlsVersion2});
        connectionSpecBuilder.b = true;
        connectionSpecBuilder.a();
        ij connectionSpecBuilder2 = new ij();
        connectionSpecBuilder2.b(Arrays.copyOf(cipherSuiteArr, 16));
        connectionSpecBuilder2.d(new d71[]{tlsVersion, tlsVersion2});
        connectionSpecBuilder2.b = true;
        // MODERN_TLS takes all sixteen entries of cipherSuiteArr and allows TLS 1.3 and 1.2.
        MODERN_TLS = connectionSpecBuilder2.a();
        ij connectionSpecBuilder3 = new ij();
        connectionSpecBuilder3.b(Arrays.copyOf(cipherSuiteArr, 16));
        connectionSpecBuilder3.d(new d71[]{tlsVersion, tlsVersion2, d71.TLS_1_1, d71.TLS_1_0});
        connectionSpecBuilder3.b = true;
        connectionSpecBuilder3.a();
        // CLEARTEXT has TLS off and no lists, so isCompatible returns false for it on any socket.
        CLEARTEXT = new TlsConnectionSpec(false, false, null, null);
    }

    public TlsConnectionSpec(boolean tlsEnabled, boolean supportsTlsExtensions, String[] strArr, String[] strArr2) {
        this.tlsEnabled = tlsEnabled;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = strArr;
        this.tlsVersions = strArr2;
    }

    /**
     * Converts each stored suite name through gg.b.h in array order, then passes the list to
     * fh.m0. Returns null rather than an empty list when no array is set.
     */
    public final List cipherSuiteList() {
        List list;
        String[] strArr = this.cipherSuites;
        if (strArr == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList(strArr.length);
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            arrayList.add(gg.b.h(strArr[i]));
        }
        list = fh.m0(arrayList);
        return list;
    }

    public final boolean isCompatible(SSLSocket sSLSocket) {
        boolean z = this.tlsEnabled;
        // The checks short-circuit in order. TLS must be enabled first. Then each non-null array
        // is compared by sa1.g, with its matching comparator, against what the socket has enabled.
        // A null array passes its check without consulting the socket.
        return z && (this.tlsVersions == null || sa1.g(this.tlsVersions, sSLSocket.getEnabledProtocols(), il0.b)) && (this.cipherSuites == null || sa1.g(this.cipherSuites, sSLSocket.getEnabledCipherSuites(), gg.c));
    }

    public final List tlsVersionList() {
        List list;
        String[] strArr = this.tlsVersions;
        if (strArr == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            arrayList.add(jj1.f(str));
        }
        list = fh.m0(arrayList);
        return list;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TlsConnectionSpec)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        TlsConnectionSpec tlsConnectionSpec = (TlsConnectionSpec) obj;
        // Two disabled specs are equal even when their arrays differ, which matches hashCode
        // returning the constant 17 for them.
        return this.tlsEnabled == tlsConnectionSpec.tlsEnabled && (!this.tlsEnabled || (Arrays.equals(this.cipherSuites, tlsConnectionSpec.cipherSuites) && Arrays.equals(this.tlsVersions, tlsConnectionSpec.tlsVersions) && this.supportsTlsExtensions == tlsConnectionSpec.supportsTlsExtensions));
    }

    public final int hashCode() {
        if (!this.tlsEnabled) {
            return 17;
        }
        // Example: an enabled spec with both arrays null gives (527 + 0) * 31 = 16337, then (16337
        // + 0) * 31 = 506447, before the final flag term is added.
        int hashCode = (((527 + (this.cipherSuites != null ? Arrays.hashCode(this.cipherSuites) : 0)) * 31) + (this.tlsVersions != null ? Arrays.hashCode(this.tlsVersions) : 0)) * 31;
        return hashCode + (!this.supportsTlsExtensions ? 1 : 0);
    }

    public final String toString() {
        if (!this.tlsEnabled) {
            return "ConnectionSpec()";
        }
        // Objects.toString with a null default keeps a null list as null, so the "[all enabled]"
        // text below is used in its place.
        String strValueOf = Objects.toString(cipherSuiteList(), null);
        String strValueOf2 = Objects.toString(tlsVersionList(), null);
        boolean z = this.supportsTlsExtensions;
        StringBuilder sb = new StringBuilder("ConnectionSpec(cipherSuites=");
        sb.append(strValueOf != null ? strValueOf : "[all enabled]");
        sb.append(", tlsVersions=");
        sb.append(strValueOf2 != null ? strValueOf2 : "[all enabled]");
        sb.append(", supportsTlsExtensions=");
        sb.append(z);
        sb.append(")");
        return sb.toString();
    }
}
