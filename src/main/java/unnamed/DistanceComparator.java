package unnamed;

import java.util.Comparator;

/**
 * Sort orders, chosen by kind: 3 puts cities with the most people first; 4 puts countries with the
 * longest dial code first, so a longer code wins over a shorter one it starts with (598 before 59).
 */
public final class DistanceComparator implements Comparator<Object> {
    public final int kind;

    public DistanceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 3:
                return Long.compare(((City) b).population, ((City) a).population);
            default:
                return Integer.compare(((CountryPhoneInfo) b).dialCode.length(), ((CountryPhoneInfo) a).dialCode.length());
        }
    }
}
