package unnamed;

/**
 * Unit of a distance sent to the bike with its value (BikeBleManager.sendNavigation); the Google
 * Maps guidance gives metres, kilometres, feet or miles.
 */
public enum DistanceUnit2 {
    METER,
    KM,
    FOOT,
    MILES
}
