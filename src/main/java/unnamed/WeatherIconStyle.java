package unnamed;

/**
 * The icon (drawable id) and tint of one forecast day's weather.
 */
public final class WeatherIconStyle {
    public final Object icon;
    public final Object color;

    public WeatherIconStyle(int icon, int color) {
        this.icon = Integer.valueOf(icon);
        this.color = Integer.valueOf(color);
    }
}
