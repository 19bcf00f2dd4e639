/*
 * Function that maps a DynamicScheme to the value returned by one static MaterialDynamicColors
 * method, chosen at construction by index. Indexes 0 to 28 each select their own method, and any
 * other value falls through to E. The argument is cast to DynamicScheme, so any other non-null
 * object throws ClassCastException. Because the index is final, one instance always applies the
 * same method to every scheme it receives.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorSchemeFunction implements Function {
    /**
     * Selects which MaterialDynamicColors method apply calls; it is fixed once set.
     */
    public final int index;

    /**
     * Accepts any int. Values outside 0 to 28, negatives included, are not rejected and send apply
     * to the default call.
     */
    public ColorSchemeFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object scheme) {
        // Each case returns at once, so no case falls into the next. For example, index 3 calls i1
        // and index 28 calls J0.
        switch (this.index) {
            case 0: {
                // Every branch makes this same cast. A null scheme passes the cast and is handed
                // on as null.
                return MaterialDynamicColors.y1((DynamicScheme) scheme);
            }
            case 1: {
                return MaterialDynamicColors.R0((DynamicScheme) scheme);
            }
            case 2: {
                return MaterialDynamicColors.D0((DynamicScheme) scheme);
            }
            case 3: {
                return MaterialDynamicColors.i1((DynamicScheme) scheme);
            }
            case 4: {
                return MaterialDynamicColors.q((DynamicScheme) scheme);
            }
            case 5: {
                return MaterialDynamicColors.z((DynamicScheme) scheme);
            }
            case 6: {
                return MaterialDynamicColors.M1((DynamicScheme) scheme);
            }
            case 7: {
                return MaterialDynamicColors.o1((DynamicScheme) scheme);
            }
            case 8: {
                return MaterialDynamicColors.l1((DynamicScheme) scheme);
            }
            case 9: {
                return MaterialDynamicColors.M0((DynamicScheme) scheme);
            }
            case 10: {
                return MaterialDynamicColors.j1((DynamicScheme) scheme);
            }
            case 11: {
                return MaterialDynamicColors.k1((DynamicScheme) scheme);
            }
            case 12: {
                return MaterialDynamicColors.A((DynamicScheme) scheme);
            }
            case 13: {
                return MaterialDynamicColors.I0((DynamicScheme) scheme);
            }
            case 14: {
                return MaterialDynamicColors.N0((DynamicScheme) scheme);
            }
            case 15: {
                return MaterialDynamicColors.U0((DynamicScheme) scheme);
            }
            case 16: {
                return MaterialDynamicColors.T((DynamicScheme) scheme);
            }
            case 17: {
                return MaterialDynamicColors.U1((DynamicScheme) scheme);
            }
            case 18: {
                return MaterialDynamicColors.W((DynamicScheme) scheme);
            }
            case 19: {
                return MaterialDynamicColors.r((DynamicScheme) scheme);
            }
            case 20: {
                return MaterialDynamicColors.D1((DynamicScheme) scheme);
            }
            case 21: {
                return MaterialDynamicColors.d0((DynamicScheme) scheme);
            }
            case 22: {
                return MaterialDynamicColors.k0((DynamicScheme) scheme);
            }
            case 23: {
                return MaterialDynamicColors.u0((DynamicScheme) scheme);
            }
            case 24: {
                return MaterialDynamicColors.O((DynamicScheme) scheme);
            }
            case 25: {
                return MaterialDynamicColors.x0((DynamicScheme) scheme);
            }
            case 26: {
                return MaterialDynamicColors.q0((DynamicScheme) scheme);
            }
            case 27: {
                return MaterialDynamicColors.b1((DynamicScheme) scheme);
            }
            case 28: {
                return MaterialDynamicColors.J0((DynamicScheme) scheme);
            }
        }
        // Reached only for an index outside 0 to 28; for example, 29 and -1 both call E.
        return MaterialDynamicColors.E((DynamicScheme) scheme);
    }
}
