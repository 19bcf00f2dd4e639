package unnamed;

import android.content.Context;

import org.osmdroid.util.GeoPoint;

/**
 * Picks the live-tracking host for LiveTracking: the primary host for riders in Argentina, the
 * mirror elsewhere.
 */
public final class TrackingDomain {

    private TrackingDomain() {
    }

    /**
     * A known start point decides first, then the destination; without either the region check
     * of FensaLinSupport (network/SIM country, locale) decides, or, without a context, the locale.
     */
    public static boolean usePrimaryDomain(Context context, Double startLat, Double startLng,
                                           Double destinationLat, Double destinationLng) {
        Double lat = startLat != null && startLng != null ? startLat : destinationLat;
        Double lng = startLat != null && startLng != null ? startLng : destinationLng;
        if (context != null) {
            return FensaLinSupport.isArgentinaRegion(context, lat, lng, null, null);
        }
        GeoPoint point = lat != null && lng != null ? new GeoPoint(lat, lng) : null;
        return "ar".equals(RouteSearchHelper.INSTANCE.countryCodeFor(point));
    }
}
