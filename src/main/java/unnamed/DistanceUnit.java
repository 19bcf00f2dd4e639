package unnamed;

/**
 * The distance unit chosen in the settings' unit sheet, stored in biker_hud_prefs as
 * pref_distance_unit "metric" or "imperial".
 */
public enum DistanceUnit {
    METRIC,
    IMPERIAL
}
