package unnamed;

import android.location.Location;
import android.widget.Toast;

import com.fensalin.app.R;
import com.fensalin.app.ui.NativeMapActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.osmdroid.util.GeoPoint;

/**
 * One-argument callbacks of the map screen, chosen by kind: 0 deletes a search-history entry,
 * 13 routes to one; 12 routes to a tapped search result; 11 selects a tapped route card; 2 adds a
 * place found along the route as a stop; 1, 9 and 10 feed a location fix (from the service or
 * the location engine, null ones are skipped); 3 refreshes the parking pin once the spot is saved.
 */
public final class NativeMapLambda implements Function1<Object, Object> {
    public final NativeMapActivity activity;
    public final int kind;

    public NativeMapLambda(NativeMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        NativeMapActivity activity = this.activity;
        switch (kind) {
            case 0: {
                SearchHistoryItem item = (SearchHistoryItem) arg;
                AnimUtils.removeSearchHistoryEntry(activity, item.id);
                activity.updateSearchHistoryVisibility();
                break;
            }
            case 2:
                activity.startNavigation((PlaceSearchResult) arg);
                break;
            case 3:
                activity.updateParkingMarker();
                Toast.makeText(activity, activity.getString(R.string.home_parking_saved_toast), Toast.LENGTH_SHORT).show();
                break;
            case 11:
                activity.selectRoute(((Number) arg).intValue(), false);
                break;
            case 12: {
                PlaceSearchResult place = (PlaceSearchResult) arg;
                GeoPoint point = place.location;
                AnimUtils.addSearchHistoryEntry(activity, place.title, place.fullAddress, point.getLatitude(), point.getLongitude());
                activity.hideSearchPanels();
                activity.setSearchText(place.title);
                // Mask 260: no waypoints, and no arrival shortcut (as for a destination passed in
                // the launch intent).
                NativeMapActivity.startNavigationTo(activity, place.title, point, null, place.fullAddress,
                        place.openingHoursText(), place.phone, place.website, place.brand, false, 260);
                break;
            }
            case 13: {
                SearchHistoryItem item = (SearchHistoryItem) arg;
                activity.hideSearchPanels();
                activity.setSearchText(item.title);
                NativeMapActivity.startNavigationTo(activity, item.title, new GeoPoint(item.lat, item.lon), null,
                        item.address, null, null, null, null, false, 500);
                break;
            }
            default:
                if (arg != null) {
                    activity.onLocationChanged((Location) arg);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
