package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Ranks a search result (kind 8) by its country: 0 when it lies in the user's country, 1 when it
 * does not, so local places sort first.
 */
public final class LocationSorter implements Function1<Object, Object> {
    public final String countryCode;
    public final int kind;

    public LocationSorter(String countryCode, int kind) {
        this.countryCode = countryCode;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        return Integer.valueOf(((PlaceSearchResult) result).countryCode.equalsIgnoreCase(this.countryCode) ? 0 : 1);
    }
}
