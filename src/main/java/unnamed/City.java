/*
 * Immutable record of a named place with its coordinates and population, with value-based
 * equality, hashing and a readable text form, all built from the same four fields.
 */
package unnamed;

public final class City {

    public final String name;
    public final double lat;
    public final double lon;
    public final long population;

    /**
     * Arguments come in the order population, latitude, longitude, name, which differs from the
     * field order, so callers must not pass the coordinates first.
     */
    public City(long population_, double lat_, double long_, String name_) {
        this.name = name_;
        this.lat = lat_;
        this.lon = long_;
        this.population = population_;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("City(name=");
        builder.append(this.name);
        builder.append(", lat=");
        builder.append(this.lat);
        StringUtils2.appendDouble(builder, ", lon=", this.lon, ", pop=");
        return builder.append(this.population).append(")").toString();
    }

    @Override
    public final int hashCode() {
        int result = this.name.hashCode() * 31;
        int withLat = StringUtils2.hashDouble(this.lat, result, 31);
        int withLon = StringUtils2.hashDouble(this.lon, withLat, 31);
        return Long.hashCode(this.population) + withLon;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof City)) {
            return false;
        } else {
            City city = (City) other;
            // Coordinates are compared with Double.compare, so two NaN values count as equal while
            // 0.0 and -0.0 do not.
            return this.name.equals(city.name)
                    && Double.compare(this.lat, city.lat) == 0
                    && Double.compare(this.lon, city.lon) == 0
                    && this.population == city.population;
        }
    }
}
