/*
 * Immutable value for one forecast day: ISO date, display label, numeric weather code with its
 * WeatherType, maximum and minimum temperature, rain probability, precipitation total in
 * millimetres and a description. equals, hashCode and toString each cover all nine fields. Two
 * days are therefore equal only when every field matches.
 */
package unnamed;

public final class DailyForecastDay {
    public final String conditionDescription;
    public final WeatherType conditionType;
    public final String dateIso;
    public final String dayLabel;
    public final double precipitationSumMm;
    public final int rainProbability;
    public final int tempMax;
    public final int tempMin;
    public final int weatherCode;

    public DailyForecastDay(String dateIso, String dayLabel, int weatherCode, WeatherType conditionType, int tempMax, int tempMin, int rainProbability, double precipitationSumMm, String conditionDescription) {
        // getClass() acts as a null check, so a null conditionType throws NullPointerException
        // before any field is assigned. The string fields are not checked, yet equals and hashCode
        // dereference them, so a null string makes those methods throw.
        conditionType.getClass();
        this.dateIso = dateIso;
        this.dayLabel = dayLabel;
        this.weatherCode = weatherCode;
        this.conditionType = conditionType;
        this.tempMax = tempMax;
        this.tempMin = tempMin;
        this.rainProbability = rainProbability;
        this.precipitationSumMm = precipitationSumMm;
        this.conditionDescription = conditionDescription;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof DailyForecastDay)) {
                return false;
            }
            DailyForecastDay forecastDay = (DailyForecastDay) obj;
            // Double.compare instead of != makes two NaN totals compare equal and tells 0.0 apart
            // from -0.0.
            if (!this.dateIso.equals(forecastDay.dateIso) || !this.dayLabel.equals(forecastDay.dayLabel) || this.weatherCode != forecastDay.weatherCode || this.conditionType != forecastDay.conditionType || this.tempMax != forecastDay.tempMax || this.tempMin != forecastDay.tempMin || this.rainProbability != forecastDay.rainProbability || Double.compare(this.precipitationSumMm, forecastDay.precipitationSumMm) != 0 || !this.conditionDescription.equals(forecastDay.conditionDescription)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order, starting from dateIso times 31 and ending with
        // conditionDescription added last, with 31 passed to each HashUtils step. Changing the
        // nesting order changes every resulting hash.
        int hash = HashUtils.hashString(this.dateIso.hashCode() * 31, 31, this.dayLabel);
        return this.conditionDescription.hashCode() + HashUtils.hashDouble(this.precipitationSumMm, HashUtils.hashInt(this.rainProbability, HashUtils.hashInt(this.tempMin, HashUtils.hashInt(this.tempMax, (this.conditionType.hashCode() + HashUtils.hashInt(this.weatherCode, hash, 31)) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // startBuilder seeds the builder with the first five pieces; the remaining fields follow
        // in constructor order and the text closes with ")".
        StringBuilder sb = HashUtils.startBuilder("DailyForecastDay(dateIso=", this.dateIso, ", dayLabel=", this.dayLabel, ", weatherCode=");
        sb.append(this.weatherCode);
        sb.append(", conditionType=");
        sb.append(this.conditionType);
        sb.append(", tempMax=");
        sb.append(this.tempMax);
        sb.append(", tempMin=");
        sb.append(this.tempMin);
        sb.append(", rainProbability=");
        sb.append(this.rainProbability);
        sb.append(", precipitationSumMm=");
        sb.append(this.precipitationSumMm);
        sb.append(", conditionDescription=");
        sb.append(this.conditionDescription);
        sb.append(")");
        return sb.toString();
    }
}
