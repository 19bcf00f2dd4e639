/*
 * Writes one value to a ValueOutput, as a string when kind is 0 and as a boolean for any other
 * kind.
 */
package unnamed;

import java.io.IOException;

public final class ValueWriter implements ValueSerializer {

    public final int kind;

    public ValueWriter(int i) {
        this.kind = i;
    }

    @Override
    public final void write(Object object, Object writeable) throws IOException {
        // Both object and writeable are cast per kind, so a value of the wrong type fails with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                String value = (String) object;
                ((ValueOutput) writeable).writeString(value);
                return;
            }
            default: {
                Boolean value = (Boolean) object;
                ((ValueOutput) writeable).writeBoolean(value);
                return;
            }
        }
    }
}
