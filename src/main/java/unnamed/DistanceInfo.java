package unnamed;

/**
 * A distance read from a Google Maps notification: the number as shown, its unit, the label
 * ("1.5 mi", "300 m") and the same distance in whole metres.
 */
public final class DistanceInfo {
    public final double value;
    public final DistanceUnit2 unit;
    public final String label;
    public final int meters;

    public DistanceInfo(double value, DistanceUnit2 unit, String label, int meters) {
        this.value = value;
        this.unit = unit;
        this.label = label;
        this.meters = meters;
    }

    public final int toMeters() {
        return this.meters;
    }

    public final String formatText() {
        return this.label;
    }
}
