package unnamed;

import org.maplibre.android.geometry.LatLngBounds;

/**
 * An offline map region saved on the device: its id, name, bounds, size in MB and when it was
 * downloaded (ms). AppUtils keeps the list in the "biker_offline_regions" preferences.
 */
public final class OfflineRegion2 {
    public final String id;
    public final String name;
    public final double north;
    public final double east;
    public final double south;
    public final double west;
    public final double estimatedMb;
    public final long createdAt;

    public OfflineRegion2(String id, String name, double north, double east, double south, double west,
            double estimatedMb, long createdAt) {
        this.id = id;
        this.name = name;
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
        this.estimatedMb = estimatedMb;
        this.createdAt = createdAt;
    }

    public final LatLngBounds bounds() {
        return LatLngBounds.Companion.from(this.north, this.east, this.south, this.west);
    }
}
