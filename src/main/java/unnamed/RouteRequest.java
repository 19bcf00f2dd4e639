/*
 * Immutable value holding an optional existing id, a name, an icon key, a quick-access flag, an
 * address and destination coordinates. equals, hashCode and toString cover all seven fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RouteRequest {
    /**
     * May be null; equals treats two nulls as equal, and hashCode maps null to 0.
     */
    public final String existingId;
    public final String name;
    public final String iconKey;
    public final boolean showInQuickAccess;
    public final String address;
    public final double destLat;
    public final double destLon;

    public RouteRequest(String existingId, String name, String iconKey, boolean showInQuickAccess, String address,
            double destLat, double destLon) {
        this.existingId = existingId;
        this.name = name;
        this.iconKey = iconKey;
        this.showInQuickAccess = showInQuickAccess;
        this.address = address;
        this.destLat = destLat;
        this.destLon = destLon;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof RouteRequest)) {
            return false;
        }
        RouteRequest request = (RouteRequest) other;
        if(!Intrinsics.areEqual(this.existingId, request.existingId)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.name, request.name)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.iconKey, request.iconKey)) {
            return false;
        }
        if(this.showInQuickAccess != request.showInQuickAccess) {
            return false;
        }
        if(!Intrinsics.areEqual(this.address, request.address)) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and separates 0.0 from -0.0, which matches the
        // Double.hashCode used for the coordinates.
        if(Double.compare(this.destLat, request.destLat) != 0) {
            return false;
        }
        return Double.compare(this.destLon, request.destLon) == 0;
    }

    @Override
    public final int hashCode() {
        String existingId = this.existingId;
        // Folds existingId, name, iconKey, showInQuickAccess and address in that order with
        // multiplier 31, then adds the two coordinates. Only existingId gets an explicit null
        // check here.
        int hash = HashUtils.mixString(StringUtils2.mixBoolean(HashUtils.mixString(HashUtils.mixString(
                (existingId == null ? 0 : existingId.hashCode()) * 31, 31, this.name), 31, this.iconKey), 31,
                this.showInQuickAccess), 31, this.address);
        int hash1 = StringUtils2.mixDouble(this.destLat, hash, 31);
        return Double.hashCode(this.destLon) + hash1;
    }

    @Override
    public final String toString() {
        // The string starts with "Request(" rather than the class name.
        return HashUtils.startBuilder("Request(existingId=", this.existingId, ", name=", this.name, ", iconKey=")
                .append(this.iconKey).append(", showInQuickAccess=").append(this.showInQuickAccess)
                .append(", address=").append(this.address).append(", destLat=").append(this.destLat)
                .append(", destLon=").append(this.destLon).append(")").toString();
    }
}
