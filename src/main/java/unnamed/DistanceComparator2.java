package unnamed;

import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * Orders place search results: those in the user's country first (by the sorter's rank), then,
 * with a known position, the nearest first; otherwise results whose title starts with the query
 * come before the rest.
 */
public final class DistanceComparator2 implements Comparator<Object> {
    public final Function1 sorter;
    public final boolean centered;
    public final String query;

    public DistanceComparator2(Function1 sorter, boolean centered, String query) {
        this.sorter = sorter;
        this.centered = centered;
        this.query = query;
    }

    @Override
    public final int compare(Object a, Object b) {
        PlaceSearchResult first = (PlaceSearchResult) a;
        PlaceSearchResult second = (PlaceSearchResult) b;
        int byCountry = Integer.compare((Integer) this.sorter.invoke(first), (Integer) this.sorter.invoke(second));
        if (byCountry != 0) {
            return byCountry;
        }
        if (this.centered && first.distanceMeters != null && second.distanceMeters != null) {
            return Double.compare(first.distanceMeters, second.distanceMeters);
        }
        String lowerQuery = this.query.toLowerCase(Locale.ROOT);
        boolean firstStarts = first.title.toLowerCase(Locale.ROOT).startsWith(lowerQuery);
        boolean secondStarts = second.title.toLowerCase(Locale.ROOT).startsWith(lowerQuery);
        return Boolean.compare(secondStarts, firstStarts);
    }
}
