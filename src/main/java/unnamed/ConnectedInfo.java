/*
 * Immutable value for a connected session state: whether this side is the owner, the group owner
 * address and an optional peer device name. equals, hashCode and toString are all based on these
 * three values.
 */
package unnamed;

public final class ConnectedInfo extends SessionState {
    public final boolean isOwner;
    public final String groupOwnerAddress;
    public final String peerDeviceName;

    public ConnectedInfo(String groupOwnerAddress, String peerDeviceName, boolean isOwner) {
        this.isOwner = isOwner;
        this.groupOwnerAddress = groupOwnerAddress;
        this.peerDeviceName = peerDeviceName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectedInfo)) return false;
        ConnectedInfo other = (ConnectedInfo) o;
        // groupOwnerAddress is compared with equals, so it must not be null; peerDeviceName goes
        // through BikerHelpersKt.areEqual.
        return this.isOwner == other.isOwner && this.groupOwnerAddress.equals(other.groupOwnerAddress) && BikerHelpersKt.areEqual(this.peerDeviceName, other.peerDeviceName);
    }

    @Override
    public final int hashCode() {
        // A null peerDeviceName adds 0 to the hash, matching hashCode's handling of a nullable
        // name.
        return HashUtils.combineHash(Boolean.hashCode(isOwner) * 31, 31, groupOwnerAddress) + (peerDeviceName == null ? 0 : peerDeviceName.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Connected(isOwner=");
        sb.append(isOwner);
        sb.append(", groupOwnerAddress=");
        sb.append(groupOwnerAddress);
        sb.append(", peerDeviceName=");
        return StringUtils2.appendTail(sb, peerDeviceName, ")");
    }
}
