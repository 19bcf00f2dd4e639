/*
 * Serializable wrapper over a compiled java.util.regex.Pattern. Two static helpers take the
 * wrapper and an input string. matcher hands a Matcher to RegexHelpers.findMatchResult, starting
 * at index 0. findSequence wraps an ActionRouter built from the pattern and input in a
 * SequenceWrapper. toString returns the pattern's source text.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexPattern implements Serializable {
    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        // Invalid regex syntax throws PatternSyntaxException here, when the object is constructed.
        Pattern patternCompile = Pattern.compile(pattern);
        this.nativePattern = patternCompile;
    }

    // The option argument is not consulted: the pattern is always compiled case-insensitive with Unicode case folding.
    public RegexPattern(String pattern, int option) {
        Pattern patternCompile = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        this.nativePattern = patternCompile;
    }

    public static RegexMatcherWrapper matcher(RegexPattern regexPattern, String input) {
        Pattern pattern = regexPattern.nativePattern;
        Matcher matcher = pattern.matcher(input);
        return RegexHelpers.findMatchResult(matcher, 0, input);
    }

    public static SequenceWrapper findSequence(RegexPattern regexPattern, String input) {
        if (input.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + input.length());
        }
        ActionRouter nextMatch = new ActionRouter(10, regexPattern, input);
        MatchStep step = MatchStep.INSTANCE;
        return new SequenceWrapper(nextMatch);
    }

    @Override
    public final String toString() {
        String string = this.nativePattern.toString();
        return string;
    }
}
