package unnamed;

/**
 * Learned conditions of one street, a row of the cached_road_penalties table: the avoid and wet
 * penalty scores, the measured and usual speeds in km/h, how many trips were sampled and when the
 * row was last updated.
 */
public final class RoadInfo {
    public final String streetName;
    public final float avoidPenaltyScore;
    public final float wetPenaltyScore;
    public final float realSpeedKmh;
    public final float baseSpeedKmh;
    public final int totalTripsSampled;
    public final long lastUpdated;

    public RoadInfo(String streetName, float avoidPenaltyScore, float wetPenaltyScore, float realSpeedKmh,
            float baseSpeedKmh, int totalTripsSampled, long lastUpdated) {
        this.streetName = streetName;
        this.avoidPenaltyScore = avoidPenaltyScore;
        this.wetPenaltyScore = wetPenaltyScore;
        this.realSpeedKmh = realSpeedKmh;
        this.baseSpeedKmh = baseSpeedKmh;
        this.totalTripsSampled = totalTripsSampled;
        this.lastUpdated = lastUpdated;
    }
}
