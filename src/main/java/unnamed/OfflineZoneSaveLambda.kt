/*
 * Names an offline map zone from a reverse geocode of its center, then queues its download with
 * MapDownloadManager. The name is the place title, with the postcode in parentheses when there is
 * one. A null result, a blank title or any exception falls back to a prefix string plus the
 * current day, month and time.
 */
package unnamed

import com.fensalin.app.R
import com.fensalin.app.ui.OfflineMapActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.osmdroid.util.GeoPoint

class OfflineZoneSaveLambda(
    private val activity: OfflineMapActivity,
    private val center: LatLng,
    private val bounds: LatLngBounds,
    private val estimatedMb: Double
) {

    suspend fun run() {

        // The fallback name is built before the lookup so both failure paths can use it. It is
        // formatted in the default locale as day/month and 24-hour time.
        val fallbackName =
            "${activity.getString(R.string.offline_maps_zone_prefix)} ${
                SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())
                    .format(Date())
            }"

        val zoneName =
            try {

                val place =
                    RouteSearchHelper.reverseGeocodeSuspend(
                        GeoPoint(
                            center.latitude,
                            center.longitude
                        )
                    )

                val cp =
                    place?.postcode
                        .orEmpty()

                // Example: the title "Centro" with the postcode "1000" gives "Centro (1000)"; a
                // blank postcode gives just "Centro".
                place?.title
                    ?.takeIf { it.isNotBlank() }
                    ?.let { title ->

                        if (cp.isNotBlank()) {
                            "$title ($cp)"
                        } else {
                            title
                        }
                    }
                    ?: fallbackName

            } catch (_: Exception) {
                fallbackName
            }

        // Bounds and the size estimate pass through unchanged; only the name depends on the
        // lookup.
        MapDownloadManager.enqueueDownload(activity, zoneName, bounds, estimatedMb)
    }
}
