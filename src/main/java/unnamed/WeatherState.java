package unnamed;

import java.util.List;

/**
 * One weather snapshot: the current conditions, their phrases, the rain outlook and the 7-day
 * forecast, with the locality it was taken for.
 */
public final class WeatherState {
    public final boolean isRaining;
    public final double precipitation;
    public final int weatherCode;
    public final String tag;
    public final int temperature;
    public final WeatherType condition;
    public final String phrase;
    public final SolarPhase solarPhase;
    public final PrecipitationType precipitationType;
    public final boolean rainExpectedSoon;
    public final int rainProbability;
    public final List dailyForecast;
    public final String rainForecastPhrase;
    public final String locality;

    public WeatherState(boolean isRaining, double precipitation, int weatherCode, String tag, int temperature,
            WeatherType condition, String phrase, SolarPhase solarPhase, PrecipitationType precipitationType,
            boolean rainExpectedSoon, int rainProbability, List dailyForecast, String rainForecastPhrase,
            String locality) {
        this.isRaining = isRaining;
        this.precipitation = precipitation;
        this.weatherCode = weatherCode;
        this.tag = tag;
        this.temperature = temperature;
        this.condition = condition;
        this.phrase = phrase;
        this.solarPhase = solarPhase;
        this.precipitationType = precipitationType;
        this.rainExpectedSoon = rainExpectedSoon;
        this.rainProbability = rainProbability;
        this.dailyForecast = dailyForecast;
        this.rainForecastPhrase = rainForecastPhrase;
        this.locality = locality;
    }

    /**
     * Copies state with a new phrase, rain forecast phrase and locality. A set bit of mask keeps the
     * field of state instead, counting the fields in constructor order from bit 0 (isRaining), so
     * phrase is 0x40, rainForecastPhrase 0x1000 and locality 0x2000.
     */
    public static WeatherState copy(WeatherState state, String phrase, String rainForecastPhrase, String locality, int mask) {
        return new WeatherState(state.isRaining, state.precipitation, state.weatherCode, state.tag, state.temperature,
                state.condition, (mask & 0x40) != 0 ? state.phrase : phrase, state.solarPhase,
                state.precipitationType, state.rainExpectedSoon, state.rainProbability, state.dailyForecast,
                (mask & 0x1000) != 0 ? state.rainForecastPhrase : rainForecastPhrase,
                (mask & 0x2000) != 0 ? state.locality : locality);
    }
}
