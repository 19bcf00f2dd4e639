/*
 * Immutable pair of an Android Context and a HermeticFileOverrides, compared and hashed by value
 * so that two instances built from equal parts are interchangeable as map or set keys.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext
{
    public final Context context;
    public final HermeticFileOverrides hermeticFileOverrides;
    
    public FlagsContext(final Context context, final HermeticFileOverrides hermeticFileOverrides) {
        this.context = context;
        this.hermeticFileOverrides = hermeticFileOverrides;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FlagsContext) {
            final FlagsContext flagsContext = (FlagsContext)o;
            // Both fields are dereferenced here and in hashCode and toString, so neither may be
            // null.
            if (this.context.equals(flagsContext.context) && this.hermeticFileOverrides.equals(flagsContext.hermeticFileOverrides)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Each field feeds the hash through its own hashCode, so pairs that are equal under equals
        // always hash the same.
        return (this.context.hashCode() ^ 0xF4243) * 1000003 ^ this.hermeticFileOverrides.hashCode();
    }
    
    @Override
    public final String toString() {
        final String string = this.context.toString();
        final String string2 = this.hermeticFileOverrides.toString();
        return NumberFormatter.joinStrings("FlagsContext{context=", string, ", hermeticFileOverrides=", string2, "}");
    }
}
