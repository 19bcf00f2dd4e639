/*
 * Mutable serializable holder for one double, printed in String.valueOf form.
 */
package unnamed;

import java.io.Serializable;

public final class NumberBox implements Serializable {
    public double value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
