/*
 * Runs one of four search-screen actions on the stored activity each time invoke is called, chosen
 * by the code given at construction, and always returns Unit.INSTANCE. Any code other than 0, 1 or
 * 2 takes the map-picking branch. Three of the branches leave the search screen by opening
 * NativeMapActivity with boolean extras, while the other two act on the search screen itself.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import com.fensalin.app.ui.NativeMapActivity;
import com.fensalin.app.ui.NativeSearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.osmdroid.util.GeoPoint;

public final class SearchActivityAction implements Function0 {
    public final int action;
    public final NativeSearchActivity activity;

    public SearchActivityAction(NativeSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // 0: refresh places, 1: clear search history, 2: start recording, otherwise: pick a point on the map
        int action = this.action;
        Unit ob = Unit.INSTANCE;
        NativeSearchActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.refreshPlaces();
                return ob;
            case 1: {
                SharedPreferences prefs = activity.getSharedPreferences("biker_search_history_prefs", 0);
                // Only the history key is removed, so other entries in the same prefs file
                // survive; apply writes in the background, and updateRecentSearches is called
                // right after so the screen can reflect the change.
                prefs.edit().remove("history_entries_json").apply();
                activity.updateRecentSearches();
                return ob;
            }
            case 2: {
                Intent startRecord = new Intent(activity, NativeMapActivity.class);
                startRecord.putExtra("EXTRA_START_RECORDING", true);
                activity.startActivity(startRecord);
                return ob;
            }
            default: {
                Intent intent = new Intent(activity, NativeMapActivity.class);
                intent.putExtra("EXTRA_PICK_ON_MAP", true);
                intent.putExtra("EXTRA_IS_MANUAL_SEARCH", true);
                GeoPoint lastLoc = activity.getLastKnownGeoPoint();
                // Start coordinates are added only when a last known point exists; otherwise the
                // map screen receives the two pick flags alone.
                if (lastLoc != null) {
                    intent.putExtra("EXTRA_START_LAT", lastLoc.getLatitude());
                    intent.putExtra("EXTRA_START_LON", lastLoc.getLongitude());
                }
                activity.startActivity(intent);
                return ob;
            }
        }
    }
}
