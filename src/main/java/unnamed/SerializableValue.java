/*
 * Serializable base for a value that reports whether it is valid and hands itself out as an
 * Object.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableValue implements Serializable {
    public abstract boolean isValid();

    public abstract Object getValue();
}
