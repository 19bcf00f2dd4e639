/*
 * Lists eight weather and time-of-day conditions; ordinals follow declaration order, from SUNNY at
 * 0 to DUSK at 7.
 */
package unnamed;

public enum WeatherType {
    SUNNY,
    RAIN,
    STORM,
    NIGHT,
    FOG,
    CLOUDY,
    DAWN,
    DUSK;

    WeatherType() {
    }
}
