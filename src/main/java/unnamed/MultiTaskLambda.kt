package unnamed

import android.view.View
import com.fensalin.app.auth.AuthActivity
import com.fensalin.app.model.DangerZoneCategory
import com.fensalin.app.model.DangerZoneItem
import com.fensalin.app.ui.NativeMapActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import org.maplibre.geojson.Polygon
import org.osmdroid.util.GeoPoint

/**
 * Coroutine body shared by several call sites; [kind] selects which body runs:
 * 0 sends the waitlist email of [target] (an AuthActivity) to the feedback form, 8 loads the
 * danger zones and draws them on [target] (a MapLibreMap) of [argument] (the NativeMapActivity),
 * 9 aligns the recorded trace [argument] to the roads and offers to save it from [target] (the
 * NativeMapActivity). The fuel-station lookup and the trace alignment that were kinds of this
 * class are RouteSearchHelper.findFuelStation and RouteSearchHelper.matchToRoads. completion is
 * unused; callers pass null.
 */
class MultiTaskLambda(
    @JvmField
    val argument: Any?,
    @JvmField
    val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @JvmField
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Submit the feedback text to the feedback form
                try {
                    val url = URL("https://docs.google.com/forms/d/e/YOUR_FORM_ID/formResponse")
                    // Only the encoded feedback text is sent, as a single form field.
                    val body = "entry.1409072125=" + URLEncoder.encode(argument as String, "UTF-8")
                    val connection = url.openConnection() as HttpURLConnection
                    try {
                        connection.requestMethod = "POST"
                        connection.doOutput = true
                        connection.connectTimeout = 6000
                        connection.readTimeout = 6000
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                        connection.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
                        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                        // Reading responseCode makes the request complete. The code itself is not
                        // checked, and any failure is swallowed so the next step still runs.
                        connection.responseCode
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    e.message
                }
                val activity = target as AuthActivity
                // The prompt gives way to the success card whatever the outcome.
                withContext(Dispatchers.Main) {
                    activity.binding.cardWaitlistPrompt.visibility = View.GONE
                    activity.binding.cardWaitlistSuccess.visibility = View.VISIBLE
                }
            }
            8 -> {
                val activity = argument as NativeMapActivity
                val map = target as MapLibreMap
                // The zones are loaded before switching to the main thread, and handed over as
                // one list.
                @Suppress("UNCHECKED_CAST")
                val zones = DangerZoneRepository.instance.getZones(activity) as List<DangerZoneItem>
                withContext(Dispatchers.Main) { drawDangerZones(map, zones) }
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val recorded = argument as List<GeoPoint>
                val activity = target as NativeMapActivity
                val points = RouteSearchHelper.matchToRoads(recorded)
                val end = points.lastOrNull() ?: recorded.last()
                var distance = 0
                // Segment lengths are truncated to whole metres one by one. Segments of 10.7 m and
                // 20.9 m add up to 10 + 20 = 30, not 31.
                for (index in 0 until points.size - 1) {
                    distance += points[index].distanceToAsDouble(points[index + 1]).toInt()
                }
                // When matching gives no length (0 m or a single point), the distance the activity
                // recorded (kept in its recordedMeters field) is used instead.
                val routeDistance = if (distance > 0) distance else activity.recordedMeters
                val calendar = Calendar.getInstance()
                val name = "Ruta grabada " + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1)
                // Mask 1280 shows the route in quick access.
                val place = CustomRoute(
                    UUID.randomUUID().toString(), name, PlaceType.RECORDED_TRAJECTORY, "Fin grabado",
                    end.latitude, end.longitude, points, routeDistance, "record", false, 1280
                )
                val sheet = ConfigurePlaceSheet()
                sheet.place = place
                // Saving opens the saved places; dismissing goes back to recording.
                sheet.onSaveCallback = Action(activity, 19)
                sheet.onDismissCallback = Action(activity, 18)
                sheet.show(activity.supportFragmentManager, "ConfigurePlaceSheet")
            }
        }
    }

    /**
     * Fills the danger-zone sources that the map style set up: polygons and streets go to
     * "biker-danger-zones-source" with their category, point incidents to
     * "biker-danger-incidents-source" with their icon. Zone coordinates are (lon, lat) pairs.
     */
    private fun drawDangerZones(map: MapLibreMap, zones: List<DangerZoneItem>) {
        val style = map.style ?: return
        val areas = ArrayList<Feature>()
        val incidents = ArrayList<Feature>()
        for (zone in zones) {
            val points = zone.coords.map { Point.fromLngLat(it.first, it.second) }
            if (points.isEmpty()) continue
            val feature = when (zone.type) {
                "Point" -> Feature.fromGeometry(points[0])
                "LineString" -> Feature.fromGeometry(LineString.fromLngLats(points))
                else -> Feature.fromGeometry(Polygon.fromLngLats(listOf(points)))
            }
            feature.addStringProperty("category", zone.category.name.lowercase())
            feature.addStringProperty("name", zone.name)
            if (zone.type == "Point") {
                val icon = if (zone.category == DangerZoneCategory.HECHO_DELICTIVO) "icon_danger_gun" else "icon_danger_warning"
                feature.addStringProperty("incident_icon", icon)
                incidents.add(feature)
            } else {
                areas.add(feature)
            }
        }
        style.getSourceAs<GeoJsonSource>("biker-danger-zones-source")?.setGeoJson(FeatureCollection.fromFeatures(areas))
        style.getSourceAs<GeoJsonSource>("biker-danger-incidents-source")?.setGeoJson(FeatureCollection.fromFeatures(incidents))
    }
}
