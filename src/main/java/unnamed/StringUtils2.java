package unnamed;

import android.graphics.Paint;

import java.util.Locale;

/**
 * Small pieces the Kotlin compiler leaves in Java code: string joins and the builders of data-class
 * toString, the hash steps of data-class hashCode, a lowercase with a locale and a styled Paint.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    /** The parts joined in order. */
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** prefix followed by value. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String join(String a, String separator, String b) {
        return a + separator + b;
    }

    public static String joinWith(String a, String separator, String b) {
        return a + separator + b;
    }

    public static String surround(String prefix, String text, String suffix) {
        return prefix + text + suffix;
    }

    /** prefix followed by index. */
    public static String withIndex(int index, String prefix) {
        return prefix + index;
    }

    /** prefix, number, suffix. */
    public static String wrap(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String wrapNumber(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String formatWithSuffix(long number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String lowercase(String text, Locale locale) {
        return text.toLowerCase(locale);
    }

    public static String toLowerCase(String text, Locale locale) {
        return text.toLowerCase(locale);
    }

    /** A builder holding prefix, value and suffix, for the rest of a toString. */
    public static StringBuilder builderWithDouble(String prefix, double value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static void appendDouble(StringBuilder builder, String prefix, double value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    public static void appendParts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /** Appends the last value and the closing text and returns the whole text. */
    public static String finish(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String appendTail(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** One data-class hash step: (value's hash + hash) * multiplier. */
    public static int hashDouble(double value, int hash, int multiplier) {
        return (Double.hashCode(value) + hash) * multiplier;
    }

    public static int mixDouble(double value, int hash, int multiplier) {
        return (Double.hashCode(value) + hash) * multiplier;
    }

    public static int hashCombineDouble(double value, int hash, int multiplier) {
        return (Double.hashCode(value) + hash) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }

    /** from + (to - from) * t, written as (a - b) * t + c. */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** A Paint with these flags and style. */
    public static Paint newPaint(int flags, Paint.Style style) {
        Paint paint = new Paint(flags);
        paint.setStyle(style);
        return paint;
    }
}
