package unnamed;

/**
 * Where the sun stands for the weather backdrop: full day, the dawn and dusk windows around sunrise
 * and sunset, night, or a day under heavy cloud.
 */
public enum SolarPhase {
    DAY,
    DAWN,
    DUSK,
    NIGHT,
    CLOUDY
}
