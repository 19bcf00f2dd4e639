package unnamed;

import org.maplibre.android.geometry.LatLngBounds;
import org.osmdroid.util.BoundingBox;

/**
 * A predefined area offered for download (a city and its surroundings): its name, estimated size
 * in MB, box and a short description.
 */
public final class RegionPackage {
    public final String name;
    public final int estimatedMb;
    public final BoundingBox box;
    public final String description;

    public RegionPackage(String name, int estimatedMb, BoundingBox box, String description) {
        this.name = name;
        this.estimatedMb = estimatedMb;
        this.box = box;
        this.description = description;
    }

    public final LatLngBounds bounds() {
        return LatLngBounds.Companion.from(this.box.getLatNorth(), this.box.getLonEast(), this.box.getLatSouth(),
                this.box.getLonWest());
    }
}
