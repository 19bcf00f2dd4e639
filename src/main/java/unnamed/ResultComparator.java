package unnamed;

import java.util.Comparator;

/**
 * Orders nearby place results (kind 13) nearest first; results without a distance go last.
 */
public final class ResultComparator implements Comparator<Object> {
    public final int kind;

    public ResultComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        Double first = ((PlaceSearchResult) a).distanceMeters;
        Double second = ((PlaceSearchResult) b).distanceMeters;
        return Double.compare(first != null ? first : Double.MAX_VALUE, second != null ? second : Double.MAX_VALUE);
    }
}
