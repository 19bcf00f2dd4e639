/*
 * Adapts three library calls to java.util.Function, chosen by kind. Kinds 0 and 1 pass the stored
 * TonalPalette or Hct, together with the DynamicScheme argument, to DynamicColor. Any other kind
 * passes the stored TemperatureCache and the Hct argument to TemperatureCache. The target and the
 * argument must fit the casts for their kind, or apply throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class FunctionAdapter implements Function {
    public final int kind;
    public final Object target;

    public FunctionAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override  // java.util.function.Function
    public final Object apply(Object argument) {
        switch(this.kind) {
            case 0: {
                return DynamicColor.b(((TonalPalette)this.target), ((DynamicScheme)argument));
            }
            case 1: {
                return DynamicColor.a(((Hct)this.target), ((DynamicScheme)argument));
            }
            default: {
                return TemperatureCache.a(((TemperatureCache)this.target), ((Hct)argument));
            }
        }
    }
}
