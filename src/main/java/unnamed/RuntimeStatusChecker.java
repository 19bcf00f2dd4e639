package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The start-up check of what the app relies on at run time: Google Play services, which sign-in,
 * push messages, the watch link and the fused location use.
 */
public final class RuntimeStatusChecker {
    private RuntimeStatusChecker() {
    }

    /** Ready when Play services are available; a warning when the user can fix them. */
    public static RuntimeStatus check(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int code = availability.isGooglePlayServicesAvailable(context);
        if (code == ConnectionResult.SUCCESS) {
            return new RuntimeStatus(true, false, false, null);
        }
        boolean resolvable = availability.isUserResolvableError(code);
        return new RuntimeStatus(false, resolvable, !resolvable, "play_services=" + code);
    }
}
