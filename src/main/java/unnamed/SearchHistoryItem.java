/*
 * Immutable search history entry with value equality over all six fields. `toString` lists the
 * fields in declaration order.
 */
package unnamed;

public final class SearchHistoryItem {
    public final String id;
    public final String title;
    public final String address;
    public final double lat;
    public final double lon;
    public final long timestamp;

    public SearchHistoryItem(String id, String title, String address, double lat, double lon, long timestamp) {
        this.id = id;
        this.title = title;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SearchHistoryItem) {
                SearchHistoryItem other = (SearchHistoryItem) o;
                if (id.equals(other.id) && title.equals(other.title) && address.equals(other.address)
                        && Double.compare(lat, other.lat) == 0 && Double.compare(lon, other.lon) == 0
                        && timestamp == other.timestamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds `id`, `title`, `address`, `lat` and `lon` in that order with factor 31,
        // then adds `timestamp`'s hash. For example, a timestamp of 5 adds 5, because
        // `Long.hashCode` XORs the high and low 32 bits.
        int hash = HashUtils.hashString(HashUtils.hashString(id.hashCode() * 31, 31, title), 31, address);
        int latHash = StringUtils2.hashDouble(lat, hash, 31);
        int lonHash = StringUtils2.hashDouble(lon, latHash, 31);
        return Long.hashCode(timestamp) + lonHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = HashUtils.builderOf("SearchHistoryItem(id=", id, ", title=", title, ", address=");
        builder.append(address);
        builder.append(", lat=");
        builder.append(lat);
        StringUtils2.appendDouble(builder, ", lon=", lon, ", timestamp=");
        return builder.append(timestamp).append(")").toString();
    }
}
