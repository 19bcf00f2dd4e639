/*
 * Searches for places of one category around a point. If the activity still wants that category
 * when the answer arrives, the search replaces the activity's results and redraws that category's
 * map layer. Loading is switched off on success and on failure.
 */
package unnamed

import android.widget.Toast
import com.fensalin.app.ui.NativeMapActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.maplibre.android.maps.MapLibreMap
import org.osmdroid.util.GeoPoint
import java.util.concurrent.CancellationException

internal class MapPointsLoader(
    private val activity: NativeMapActivity,
    private val category: String,
    private val label: String,
    private val map: MapLibreMap,
    private val snapshot: GeoPoint,
    private val radius: Double,
) {
    suspend fun run() {
        val target = activity.searchResults
        try {
            // Only the query runs on IO (inside searchNearby); the UI updates below stay on the caller's
            // dispatcher.
            val pois = PlaceSearch.searchNearby(category, snapshot, radius)
            activity.setSearchLoading(false)
            // Results are applied only if area search is still on and the category did not change
            // while the query ran; otherwise they are dropped.
            if (activity.canSearchArea == true && activity.selectedCategory == category) {
                target.clear()
                target.addAll(pois)
                // An empty answer still clears the old results, and the layer is updated with an
                // empty list.
                if (pois.isEmpty()) Toast.makeText(
                    activity,
                    "No se encontraron " + label + " en esta área",
                    Toast.LENGTH_SHORT,
                ).show()
                MapLayerHelper.updateCategoryPois(
                    map,
                    pois,
                    category,
                )
            }
        } catch (e: Exception) {
            activity.setSearchLoading(false)
            // Loading is cleared before the rethrow, so a cancelled search does not leave the
            // loading state on.
            if (e is CancellationException) throw e
            e.message
        }
    }
}
