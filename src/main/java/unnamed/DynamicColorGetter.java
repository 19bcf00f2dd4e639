/*
 * Maps an index to one of the MaterialDynamicColors getters and applies it to the DynamicScheme
 * passed in, returning the color object that getter yields. Indices 0 to 28 each select their own
 * getter. Any other value, negative or above 28, falls to the default getter, so no index is
 * rejected. That makes 30 distinct getters, 29 numbered plus the default.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorGetter implements Function {
    /**
     * Fixed at construction, so one instance always selects the same getter whatever scheme it
     * receives.
     */
    public final int index;

    public DynamicColorGetter(int index) {
        this.index = index;
    }

    /**
     * As a java.util.function.Function it can be passed wherever a scheme-to-color function is
     * expected. Each call evaluates against the scheme given, so the result follows that scheme
     * and not any earlier one.
     */
    @Override
    public final Object apply(Object obj) {
        Object color;
        // The argument is cast to DynamicScheme, so any other type fails with ClassCastException
        // before a getter is called.
        DynamicScheme scheme = (DynamicScheme) obj;
        switch (this.index) {
            case 0:
                color = MaterialDynamicColors.n1(scheme);
                break;
            case 1:
                color = MaterialDynamicColors.b2(scheme);
                break;
            case 2:
                color = MaterialDynamicColors.N(scheme);
                break;
            case 3:
                color = MaterialDynamicColors.l(scheme);
                break;
            case 4:
                color = MaterialDynamicColors.n(scheme);
                break;
            case 5:
                color = MaterialDynamicColors.n0(scheme);
                break;
            case 6:
                color = MaterialDynamicColors.s(scheme);
                break;
            case 7:
                color = MaterialDynamicColors.e(scheme);
                break;
            case 8:
                color = MaterialDynamicColors.G(scheme);
                break;
            case 9:
                color = MaterialDynamicColors.b0(scheme);
                break;
            case 10:
                color = MaterialDynamicColors.e0(scheme);
                break;
            case 11:
                color = MaterialDynamicColors.F0(scheme);
                break;
            case 12:
                color = MaterialDynamicColors.i(scheme);
                break;
            case 13:
                color = MaterialDynamicColors.E0(scheme);
                break;
            case 14:
                color = MaterialDynamicColors.e2(scheme);
                break;
            case 15:
                color = MaterialDynamicColors.C0(scheme);
                break;
            case 16:
                color = MaterialDynamicColors.V(scheme);
                break;
            case 17:
                color = MaterialDynamicColors.a2(scheme);
                break;
            case 18:
                color = MaterialDynamicColors.r0(scheme);
                break;
            case 19:
                color = MaterialDynamicColors.p(scheme);
                break;
            case 20:
                color = MaterialDynamicColors.t1(scheme);
                break;
            case 21:
                color = MaterialDynamicColors.T1(scheme);
                break;
            case 22:
                color = MaterialDynamicColors.g0(scheme);
                break;
            case 23:
                color = MaterialDynamicColors.z0(scheme);
                break;
            case 24:
                color = MaterialDynamicColors.Y(scheme);
                break;
            case 25:
                color = MaterialDynamicColors.W0(scheme);
                break;
            case 26:
                color = MaterialDynamicColors.I(scheme);
                break;
            case 27:
                color = MaterialDynamicColors.H(scheme);
                break;
            case 28:
                color = MaterialDynamicColors.w(scheme);
                break;
            // Values outside 0 to 28, such as 29 or -1, land here.
            default:
                color = MaterialDynamicColors.I1(scheme);
                break;
        }
        return color;
    }
}
