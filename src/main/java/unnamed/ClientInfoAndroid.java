/*
 * Holds Android client details and always reports client kind ANDROID_FIREBASE in toString, equals
 * and hashCode.
 */
package unnamed;

public final class ClientInfoAndroid extends ClientInfoBase {
    public final AndroidClientDetails androidClientInfo;

    public ClientInfoAndroid(AndroidClientDetails androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + ClientKind.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidClientInfo + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClientInfoBase)) {
            return false;
        }
        ClientInfoBase clientInfo = (ClientInfoBase) o;
        // The kind check compares a constant with itself and is always true, so equality rests
        // only on androidClientInfo.
        return ClientKind.ANDROID_FIREBASE.equals(ClientKind.ANDROID_FIREBASE) && this.androidClientInfo.equals(((ClientInfoAndroid) clientInfo).androidClientInfo);
    }

    @Override
    public final int hashCode() {
        // The constant kind hash is scaled by 1000003 and XORed with the details' hash, so equal
        // details give equal hashes.
        return this.androidClientInfo.hashCode() ^ ((ClientKind.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003);
    }
}
