package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide constants and small helpers. The hidden values (the XOR-masked client id and service
 * URLs) are not in the sources: these fields hold no data, and a release supplies the values.
 */
public final class ApiConstants2 {
    /** Masked Google sign-in client id, read by AuthActivity. */
    public static final byte[] ENCODED_CLIENT_ID = new byte[0];

    /** Masked base URL of the FCM-token endpoint, read by NativeMapLaunchCoroutine. */
    public static final byte[] ENCODED_B = new byte[0];

    /** Masked URL of the profile sync endpoint, read by the profile fetch and sync tasks. */
    public static final byte[] encodedApiUrl = new byte[0];

    /**
     * Returns value, or fallback when value is null or blank.
     */
    public static String orDefault(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value;
    }

    /**
     * Run after the saved routes or their quick-access order change, once the widgets are
     * updated. It does nothing.
     */
    public static void refreshQuickAccess(Context context) {
    }

    /**
     * An offline region as AppUtils.saveOfflineRegions stores it (keys id, name, north, east, south,
     * west, estimatedMb, createdAt).
     */
    public static OfflineRegion2 parseOfflineRegion(JSONObject obj) throws JSONException {
        return new OfflineRegion2(obj.getString("id"), obj.getString("name"), obj.getDouble("north"), obj.getDouble("east"),
                obj.getDouble("south"), obj.getDouble("west"), obj.optDouble("estimatedMb", 0.0), obj.optLong("createdAt"));
    }
}
