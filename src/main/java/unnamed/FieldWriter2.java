/*
 * Writes boolean and string values, returning a writer so calls can be chained; either call may
 * throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FieldWriter2 {
    FieldWriter2 isEmpty(boolean value) throws IOException;

    FieldWriter2 write(String value) throws IOException;
}
