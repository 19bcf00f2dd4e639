/*
 * Declares the CLIENT_TELEMETRY feature at version 1, plus an array that holds only that feature.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public abstract class TelemetryFeatures {
    public static final Feature clientTelemetryFeature = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] allFeatures = {clientTelemetryFeature};
}
