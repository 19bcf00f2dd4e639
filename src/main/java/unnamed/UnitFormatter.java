package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * Distances in the unit chosen in the settings (biker_hud_prefs/pref_distance_unit): "imperial"
 * gives feet and miles, anything else metres and kilometres as BikerHelpersKt.formatDistance writes
 * them.
 */
public final class UnitFormatter {
    private UnitFormatter() {
    }

    public static String formatDistance(Context context, int meters) {
        String unit = context.getSharedPreferences("biker_hud_prefs", 0).getString("pref_distance_unit", "metric");
        if ("imperial".equals(unit)) {
            double miles = meters / 1609.344;
            // Under a tenth of a mile the distance reads better in feet.
            if (miles < 0.1) {
                return Math.round(meters * 3.28084) + " ft";
            }
            return String.format(Locale.getDefault(), "%.1f mi", miles);
        }
        return BikerHelpersKt.formatDistance(meters);
    }
}
