/*
 * Reshapes multi-line text. Each function splits the text with StringUtils.lines, works line by
 * line, and joins the kept lines with CollectionUtils.joinTo into a StringBuilder presized to the
 * input length. trimIndent first measures leading whitespace over the non-blank lines only and
 * cuts the smallest amount from every kept line; trimMargin instead cuts, per line, the leading
 * whitespace plus the '|' that follows it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TextIndentKt extends AppUtils
{
    // Removes the smallest common indent of the non-blank lines and drops a blank first and last line.
    public static String trimIndent(String text) {
        List lines = StringUtils.lines(text);

        ArrayList nonBlankLines = new ArrayList<>();
        Iterator iterator = lines.iterator();
        while (iterator.hasNext())
        {
            Object line = iterator.next();
            // Blank lines are left out of the measurement so they cannot force the common indent
            // down to 0.
            if (!StringUtils.isBlank((String) line))
            {
                nonBlankLines.add(line);
            }
        }

        // One indent per non-blank line, in the same order.
        ArrayList indents = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(nonBlankLines, 10));
        int size = nonBlankLines.size();
        int index = 0;
        int position = 0;
        while (position < size)
        {
            String line = (String) nonBlankLines.get(position);
            position++;
            int length = line.length();
            int firstNonWhitespace = 0;
            // Finds the first non-whitespace index, or -1 when there is none, which then counts as
            // the whole line length.
            while (true)
            {
                if (firstNonWhitespace >= length)
                {
                    firstNonWhitespace = -1;
                    break;
                }
                if (!ExecutorHolder.isWhitespace(line.charAt(firstNonWhitespace)))
                {
                    break;
                }
                firstNonWhitespace++;
            }
            if (firstNonWhitespace == -1)
            {
                firstNonWhitespace = line.length();
            }
            indents.add(Integer.valueOf(firstNonWhitespace));
        }

        Iterator indentIterator = indents.iterator();
        Comparable minElem;
        // With no non-blank lines the minimum is null and the indent becomes 0, so lines are kept
        // as they are.
        if (!indentIterator.hasNext())
        {
            minElem = null;
        }
        else
        {
            minElem = (Comparable) indentIterator.next();
            while (indentIterator.hasNext())
            {
                Comparable element = (Comparable) indentIterator.next();
                if (minElem.compareTo(element) > 0)
                {
                    minElem = element;
                }
            }
        }
        Integer minCommonIndent = (Integer) minElem;
        int indentMin;
        if (minCommonIndent != null)
        {
            indentMin = minCommonIndent;
        }
        else
        {
            indentMin = 0;
        }

        int capacity = text.length();
        lines.size();
        int lastIndex = lines.size() - 1;
        ArrayList result = new ArrayList<>();
        for (Object item : lines)
        {
            int nextIndex = index + 1;
            if (index < 0)
            {
                ArraysUtilsKt.throwIndexOverflow();
                throw null;
            }
            String line = (String) item;
            String trimmed;
            // Blank lines in the middle are kept and go through the same cut.
            if (index != 0 && index != lastIndex || !StringUtils.isBlank(line))
            {
                if (indentMin < 0)
                {
                    Assertions.illegalArgument(StringConcat.surround(indentMin, "Requested character count ", " is less than zero."));
                    return null;
                }
                // The cut is the smaller of the indent and the line length, so a short blank
                // middle line becomes empty instead of failing. For example "  a" and "    b" give
                // indents 2 and 4, so the result lines are "a" and "  b", and a middle line of two
                // spaces becomes "".
                int dropCount = line.length();
                if (indentMin <= dropCount)
                {
                    dropCount = indentMin;
                }
                trimmed = line.substring(dropCount);
            }
            else
            {
                // Null marks a dropped line.
                trimmed = null;
            }
            if (trimmed != null)
            {
                result.add(trimmed);
            }
            index = nextIndex;
        }
        StringBuilder sb = new StringBuilder(capacity);
        CollectionUtils.joinTo(result, sb);
        return sb.toString();
    }

    // Removes leading whitespace followed by '|' from every line and drops a blank first and last line.
    public static String trimMargin(String text) {
        if (!StringUtils.isBlank("|"))
        {
            List lines = StringUtils.lines(text);
            int capacity = text.length();
            lines.size();
            // Needed to recognise the last line, which is dropped when blank.
            int lastIndex = lines.size() - 1;
            ArrayList collection = new ArrayList<>();
            Iterator iterator = lines.iterator();
            int index = 0;

            while (iterator.hasNext())
            {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0)
                {
                    ArraysUtilsKt.throwIndexOverflow();
                    throw null;
                }
                String line = (String) item;
                if (index != 0 && index != lastIndex || !StringUtils.isBlank(line))
                {
                    int length = line.length();
                    int firstNonWhitespace = 0;
                    while (true)
                    {
                        if (firstNonWhitespace >= length)
                        {
                            firstNonWhitespace = -1;
                            break;
                        }
                        if (!ExecutorHolder.isWhitespace(line.charAt(firstNonWhitespace)))
                        {
                            break;
                        }
                        firstNonWhitespace++;
                    }
                    String stripped;
                    // A line with no non-whitespace, or whose first non-whitespace character is
                    // not '|', is kept unchanged. Otherwise everything after the '|' is kept, so "
                    // |foo" (first non-whitespace at 3) becomes substring(4), "foo", and "  | x"
                    // becomes " x".
                    if (firstNonWhitespace == -1 || !StringSearch.startsWith(line, "|", firstNonWhitespace, false))
                    {
                        stripped = null;
                    }
                    else
                    {
                        stripped = line.substring("|".length() + firstNonWhitespace);
                    }
                    if (stripped != null)
                    {
                        line = stripped;
                    }
                }
                else
                {
                    // Null marks a blank first or last line, which is left out of the result.
                    line = null;
                }
                if (line != null)
                {
                    collection.add(line);
                }
                index = nextIndex;
            }

            StringBuilder sb = new StringBuilder(capacity);
            CollectionUtils.joinTo(collection, sb);
            return sb.toString();
        }
        Assertions.requireFailed("marginPrefix must be non-blank string.");
        return null;
    }
}
