/*
 * Number clamping and the integer ranges and coroutine helpers, each a direct forward to one
 * Kotlin standard-library call, so errors and edge cases are Kotlin's own. clamp, coerceIn,
 * clampInt and clampFloat are interchangeable names for the same coerceIn.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Number clamping and the integer ranges and coroutine helpers the Java code borrows from Kotlin.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** Returns value limited to min..max. */
    public static int clamp(int value, int min, int max) {
        // Kotlin's coerceIn throws IllegalArgumentException when min > max; clamp(15, 0, 10) gives
        // 10 and clamp(-3, 0, 10) gives 0.
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int coerceIn(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float coerceIn(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double coerceIn(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** start until end, end excluded. */
    public static IntRange until(int start, int end) {
        // until(2, 5) covers 2, 3 and 4; an end at or below start gives an empty range.
        return RangesKt.until(start, end);
    }

    public static IntRange rangeUntil(int start, int end) {
        return RangesKt.until(start, end);
    }

    /**
     * A step of zero or less throws IllegalArgumentException; step(until(0, 10), 3) yields 0, 3,
     * 6, 9.
     */
    public static IntProgression step(IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }

    /**
     * Wraps the continuation with its context's interceptor, such as a dispatcher, so that
     * resuming it runs there.
     */
    public static Continuation intercepted(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
