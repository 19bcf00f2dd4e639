package unnamed;

/**
 * Backward iteration helper for Unicode bidirectional processing.
 * <p>
 * Uses a precomputed directionality table for characters below U+0700 and
 * steps over surrogate pairs as whole code points.
 */
public final class BidiBackwardIterator {

    // Precomputed directionality for characters below U+0700.
    private static final int BMP_LIMIT = 0x0700;
    public static final byte[] DIRECTIONALITY_CACHE = new byte[BMP_LIMIT];

    static {
        for (int i = 0; i < BMP_LIMIT; i++) {
            DIRECTIONALITY_CACHE[i] = (byte) Character.getDirectionality((char) i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int index;
    public char current;

    public BidiBackwardIterator(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /**
     * Steps one code point back from index and returns its directionality. index must be in
     * 1..length, or charAt throws. current holds the last char read, which is the low half for a
     * surrogate pair.
     */
    public final byte previousDirectionality() {
        char c = text.charAt(index - 1);
        this.current = c;

        // A lone low surrogate makes codePointBefore return it unchanged, so charCount is 1 and
        // index moves by one. A full pair moves it by two.
        if (Character.isLowSurrogate(c)) {
            int withTwoChars = Character.codePointBefore(text, index);
            index -= Character.charCount(withTwoChars);
            return (byte) Character.getDirectionality(withTwoChars);
        }

        index--;
        return c < BMP_LIMIT
                ? DIRECTIONALITY_CACHE[c]
                : (byte) Character.getDirectionality(c);
    }
}
