package unnamed

import android.content.ContextWrapper
import org.osmdroid.util.GeoPoint

/**
 * Mode 0 labels the trip's origin; any other value labels its destination.
 */
internal suspend fun placeLabelCoroutine(mode: Int, lat: Double, lng: Double, ctx: ContextWrapper, trip: CompletedTrip) {
    try {
        // A null lookup result leaves the trip unchanged.
        val r = RouteSearchHelper.reverseGeocodeSuspend(GeoPoint(lat, lng)) ?: return
        val name = r.title
        // Generic placeholder labels are not stored in the trip
        val fallbackName = if (mode == 0) "Tu ubicaci\u00f3n" else "Destino"
        if (name.isBlank() || name.equals(fallbackName, ignoreCase = true)) return

        // A blank full address falls back to the title.
        val fullAddr = if (r.fullAddress.isBlank()) name else r.fullAddress

        // The stored list is reloaded and the entry is matched by id, so a trip no longer stored
        // is not written back.
        val trips = FensaLinSupport.getTrips(ctx).toMutableList()
        val idx = trips.indexOfFirst { it.id == trip.id }
        if (idx != -1) {
            // The masks keep every other field of the stored trip (see CompletedTrip.copy).
            trips[idx] = if (mode == 0) CompletedTrip.copy(trips[idx], name, fullAddr, null, null, 0, 0, null, null, null, 0x45C60)
                         else          CompletedTrip.copy(trips[idx], null, null, name, fullAddr, 0, 0, null, null, null, 0x45C06)
            FensaLinSupport.saveTripHistory(ctx, trips, false)
        }
    } catch (e: Exception) {
        // The trip keeps its previous labels when the lookup fails
    }
}
