package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * Holds one constant that is always 0.
 */
public abstract class ApiConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes ApiHolder initialize together with this class.
        Api api = ApiHolder.api;
    }
}
