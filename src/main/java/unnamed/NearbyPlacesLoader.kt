/*
 * Searches for places of one category near a point on the IO dispatcher, stores the results on the
 * activity and draws them as category POIs. It then animates the camera to frame the user together
 * with the found places, padded so they clear the header and the navigation card. Results are
 * dropped when searching is no longer allowed or the selected category has changed in the
 * meantime. Any failure still clears the loading state.
 */
@file:JvmName("NearbyPlacesLoader")

package unnamed

import android.widget.Toast
import androidx.core.view.isVisible
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.osmdroid.util.GeoPoint
import java.util.concurrent.CancellationException
import kotlin.math.abs

suspend fun nearbyPlacesLoader(
    activity: NativeMapActivity,
    categoryKey: String,
    displayName: String,
    map: MapLibreMap,
    gp: GeoPoint
) {
    try {
        val budgetedResults = withContext(Dispatchers.IO) {
            PlaceSearch.searchNearby(categoryKey, gp)
        }

        activity.setSearchLoading(false)

        // Guards against a stale response overwriting a newer search or an area where searching is
        // off.
        if (!activity.canSearchArea || activity.selectedCategory != categoryKey) return

        activity.searchResults.clear()
        activity.searchResults.addAll(budgetedResults)

        if (budgetedResults.isEmpty()) {
            Toast.makeText(activity, "No se encontraron $displayName cercanos", Toast.LENGTH_SHORT).show()
            activity.resetPoiSearch()
            return
        }

        MapLayerHelper.updateCategoryPois(map, budgetedResults, categoryKey)

        val density = activity.resources.displayMetrics.density
        // Before layout the header reports 0, so 125 dp is assumed; at density 2 that gives 250 px
        // and a top padding of 40 + 250 = 290 px.
        val headerHeight = activity.binding.topHeaderContainer.height.takeIf { it > 0 }
            ?: (125f * density).toInt()
        val paddingTop = (20f * density).toInt() + headerHeight

        // A hidden or not yet measured nav card is assumed to be 80 dp tall.
        val navControlHeight = if (activity.binding.cardNavControl.isVisible && activity.binding.cardNavControl.height > 0)
            activity.binding.cardNavControl.height
        else
            (80f * density).toInt()
        val paddingBottom = (24f * density).toInt() + navControlHeight

        val paddingHorizontal = (32f * density).toInt()
        val latLngBoundsMapBuilder = LatLngBounds.Builder()
        val userRefLatLng = LatLng(gp.latitude, gp.longitude)
        // The user's point is always in the bounds, so a single place still forms a box.
        latLngBoundsMapBuilder.include(userRefLatLng)

        // Frame only the places within 6 km; if none, fall back to the first 12 results
        val premiumPadded = budgetedResults.filter { (it.distanceMeters ?: 0.0) <= 6000.0 }
        val toFlagIn = if (premiumPadded.isNotEmpty()) premiumPadded else budgetedResults.take(12)
        toFlagIn.forEach { place ->
            latLngBoundsMapBuilder.include(LatLng(place.location.latitude, place.location.longitude))
        }
        val bounds = latLngBoundsMapBuilder.build()

        // Under 0.001° in both latitude and longitude, the places sit almost on the user, so
        // fitting the bounds would zoom in too far; a fixed zoom of 13.5 on the user is used
        // instead.
        val isTooSmallZoom = abs(bounds.southWest.latitude - bounds.northEast.latitude) < 0.001 &&
                abs(bounds.southWest.longitude - bounds.northEast.longitude) < 0.001

        if (isTooSmallZoom) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(userRefLatLng, 13.5), 700)
        } else {
            val cameraPos = try {
                map.getCameraForLatLngBounds(
                    bounds,
                    intArrayOf(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
                )
            } catch (_: Exception) { null }

            if (cameraPos != null) {
                // The fitted zoom is kept between 12 and 13.5; for example, 15.2 becomes 13.5 and
                // 10.0 becomes 12.0.
                val clampedZoom = cameraPos.zoom.coerceIn(12.0, 13.5)
                val targetPos = cameraPos.target ?: userRefLatLng
                // The chosen target and zoom are stored on the activity as its camera defaults.
                activity.lastLatLng = targetPos
                activity.defaultZoom = clampedZoom
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(targetPos, clampedZoom), 700)
            } else {
                // When the camera cannot be computed, the bounds are animated directly and 13.5 is
                // recorded as the default zoom.
                activity.lastLatLng = userRefLatLng
                activity.defaultZoom = 13.5
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom),
                    700
                )
            }
        }

        // Marks the last camera move as made by the app, not by the rider.
        activity.cameraMovedByRider = false
    } catch (e: Exception) {
        // The loading state is cleared on every failure, including cancellation.
        activity.setSearchLoading(false)
        if (e !is CancellationException) {
            e.message
        }
    }
}
