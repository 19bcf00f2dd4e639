/*
 * Thin static wrappers that give Java callers kotlin.text behaviour for equality, containment,
 * prefix tests, replacement and repetition. Each method hands its arguments to a single StringsKt
 * or Objects call and keeps no state. Several names give the same result. For example,
 * equalsIgnoreCase, sameText, matchesQuery and the two-argument matches and matchesText always
 * pass true for ignoreCase.
 */
package unnamed;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Comparing, searching and replacing in strings, with Kotlin's null-safe and ignore-case rules
 * (kotlin.text). The two-argument comparisons ignore case.
 */
public final class StringSearch {
    private StringSearch() {
    }

    public static boolean areEqual(Object a, Object b) {
        // Objects.equals gives true for two nulls, false when only one is null, and otherwise
        // a.equals(b).
        return Objects.equals(a, b);
    }

    /** a equals b, ignoring case when asked; two nulls are equal. */
    public static boolean equals(String a, String b, boolean ignoreCase) {
        // With ignoreCase true, characters compare without regard to case, so equals("Ab", "aB",
        // true) is true.
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean equalsText(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean matches(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static boolean matchesText(String a, String b, boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    /** a equals b, ignoring case. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean sameText(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean matches(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean matchesText(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    public static boolean matchesQuery(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    /** text contains other, case sensitive. */
    public static boolean contains(CharSequence text, CharSequence other) {
        // An empty other is found in any text, so contains("abc", "") is true.
        return StringsKt.contains(text, other, false);
    }

    public static boolean containsString(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** text contains other, ignoring case. */
    public static boolean containsIgnoreCase(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, true);
    }

    /**
     * The flag decides whether case is ignored; passing false gives the same result as contains.
     */
    public static boolean containsIgnoreCase(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean hasText(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, int startIndex, boolean ignoreCase) {
        // startIndex is where prefix must begin in text, so startsWith("xabc", "ab", 1, false) is
        // true.
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }

    /** text with every oldValue replaced by newValue, case sensitive. */
    public static String replace(String text, String oldValue, String newValue) {
        // Matches are replaced left to right without overlapping, so replace("aaa", "aa", "b")
        // gives "ba".
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static String replaceText(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    /** text repeated count times. */
    public static String repeat(int count, CharSequence text) {
        // count comes first here but second for StringsKt.repeat. A count of 0 gives an empty
        // string, and a negative count throws IllegalArgumentException.
        return StringsKt.repeat(text, count);
    }
}
