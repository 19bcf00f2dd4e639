package unnamed;

/**
 * Text sent to the bike's cluster (caller and sender names).
 */
public final class TextSanitizer {
    private TextSanitizer() {
    }

    /**
     * text without control characters (line breaks, tabs) and trimmed, or fallback when nothing
     * is left.
     */
    public static String cleanOrDefault(String text, String fallback) {
        if (text == null) {
            return fallback;
        }
        String cleaned = text.replaceAll("\\p{Cntrl}", " ").trim();
        return cleaned.isEmpty() ? fallback : cleaned;
    }
}
