package unnamed;

/**
 * The hash steps and toString builders of Kotlin data classes as the Java code calls them, and a
 * few joins of a number with its unit.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** One data-class hash step: (value's hash + hash) * multiplier; a null string hashes as 0. */
    public static int hashString(int hash, int multiplier, String value) {
        return ((value == null ? 0 : value.hashCode()) + hash) * multiplier;
    }

    public static int mixString(int hash, int multiplier, String value) {
        return hashString(hash, multiplier, value);
    }

    public static int mixHash(int hash, int multiplier, String value) {
        return hashString(hash, multiplier, value);
    }

    public static int combineHash(int hash, int multiplier, String value) {
        return hashString(hash, multiplier, value);
    }

    public static int hashInt(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static int hashLong(long value, int hash, int multiplier) {
        return (Long.hashCode(value) + hash) * multiplier;
    }

    public static int mixLong(long value, int hash, int multiplier) {
        return (Long.hashCode(value) + hash) * multiplier;
    }

    public static int hashDouble(double value, int hash, int multiplier) {
        return (Double.hashCode(value) + hash) * multiplier;
    }

    /** A builder holding the five parts in order, for the rest of a toString. */
    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder startToString(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    public static StringBuilder toStringBuilder(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    /** Appends the last value and the closing text and returns the whole text. */
    public static String finishString(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** value followed by its unit, as "12 min". */
    public static String concat(int value, String unit) {
        return value + unit;
    }

    public static String formatCount(int count, String unit) {
        return count + unit;
    }

    /** The parts joined in order. */
    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
