package unnamed

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fensalin.app.R
import com.fensalin.app.sync.CloudDataSyncWorker
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.osmdroid.util.GeoPoint

/**
 * App-wide helpers that several screens share.
 */
object FensaLinSupport {

    /**
     * True when the rider is in Argentina, which picks the regional hosts and the danger-zone
     * data. A given countryCode or networkCountry decides first; then a given point (both
     * coordinates) by RouteSearchHelper.countryCodeFor; then the phone's network or SIM country;
     * then the device locale. Every caller passes null for all four.
     */
    @JvmStatic
    fun isArgentinaRegion(
        context: Context,
        latitude: Double?,
        longitude: Double?,
        countryCode: String?,
        networkCountry: String?
    ): Boolean {
        val given = countryCode ?: networkCountry
        if (!given.isNullOrBlank()) return given.equals("ar", ignoreCase = true)
        if (latitude != null && longitude != null) {
            return RouteSearchHelper.countryCodeFor(GeoPoint(latitude, longitude)) == "ar"
        }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val phoneCountry = telephony?.networkCountryIso?.takeIf { it.isNotBlank() } ?: telephony?.simCountryIso
        if (!phoneCountry.isNullOrBlank()) return phoneCountry.equals("ar", ignoreCase = true)
        return Locale.getDefault().country.equals("AR", ignoreCase = true)
    }

    /**
     * The trip history, newest first, as CompletedTrip.toJson objects in one JSON array (the way
     * the custom routes are kept). A missing or unreadable history reads as the trips parsed so far.
     */
    fun getTrips(context: Context): List<CompletedTrip> {
        val json = context.getSharedPreferences("biker_trip_history_prefs", Context.MODE_PRIVATE)
            .getString("completed_trips_json", null)
        if (json.isNullOrBlank()) return emptyList()
        val trips = ArrayList<CompletedTrip>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val o = array.getJSONObject(i)
                // toJson leaves out blank optional strings and empty lists, so a missing key reads
                // as blank or empty; navType and vehicleMode fall back to the constructor defaults.
                val waypoints = ArrayList<GeoPoint>()
                val points = o.optJSONArray("waypoints")
                if (points != null) {
                    for (j in 0 until points.length()) {
                        val p = points.getJSONObject(j)
                        waypoints.add(GeoPoint(p.getDouble("lat"), p.getDouble("lon")))
                    }
                }
                val stops = ArrayList<String>()
                val stopsArray = o.optJSONArray("intermediateStops")
                if (stopsArray != null) {
                    for (j in 0 until stopsArray.length()) stops.add(stopsArray.getString(j))
                }
                trips.add(
                    CompletedTrip(
                        o.getString("id"), o.optString("originName"), o.optString("originAddress"),
                        o.optDouble("originLat", 0.0), o.optDouble("originLon", 0.0),
                        o.optString("destinationName"), o.optString("fullAddress"),
                        o.optDouble("destLat", 0.0), o.optDouble("destLon", 0.0), o.optLong("timestamp"),
                        o.optInt("distanceMeters"), o.optInt("durationSeconds"), waypoints, stops,
                        o.optString("tbtLogs"), o.optString("routeSummary"), o.optString("abandonedStreet"),
                        o.optString("streetSpeedsJson"), o.optString("trackingUrl"),
                        o.optString("navType", "Nativo"), o.optString("vehicleMode", "moto")
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return trips
    }

    /**
     * Stores trips as the whole history, in the given order. Unless skipCloudSync is set, a cloud
     * sync is queued, as saving the custom routes does (persistRoutes).
     */
    fun saveTripHistory(context: Context, trips: List<CompletedTrip>, skipCloudSync: Boolean) {
        val array = JSONArray()
        for (trip in trips) {
            array.put(trip.toJson())
        }
        context.getSharedPreferences("biker_trip_history_prefs", Context.MODE_PRIVATE).edit()
            .putString("completed_trips_json", array.toString()).apply()
        if (!skipCloudSync) {
            val req = OneTimeWorkRequest.Builder(CloudDataSyncWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork("biker_cloud_data_immediate_sync", ExistingWorkPolicy.REPLACE, req)
        }
    }

    /** Gives the stored trip tripId a new geometry; every other field is kept. */
    fun updateTripRoute(context: Context, tripId: String, points: List<GeoPoint>) {
        val trips = getTrips(context).toMutableList()
        val idx = trips.indexOfFirst { it.id == tripId }
        if (idx == -1) return
        // Mask 0x44C66 keeps every listed field of the stored trip except the waypoints.
        trips[idx] = CompletedTrip.copy(trips[idx], null, null, null, null, 0, 0, points, null, null, 0x44C66)
        saveTripHistory(context, trips, false)
    }

    /**
     * Puts a finished trip at the top of the history (replacing a stored trip with the same id).
     * The history keeps tbtLogs shortened (CompletedTrip.toJson), so the full logs go to the
     * trip_audit_logs table under the trip id, which the history's delete removes too.
     */
    fun recordCompletedTrip(context: Context, trip: CompletedTrip) {
        val trips = getTrips(context).filter { it.id != trip.id }.toMutableList()
        trips.add(0, trip)
        saveTripHistory(context, trips, false)
        FuelDatabaseHelper.getInstance(context).saveAuditLog(trip.id, trip.destinationName, trip.tbtLogs)
    }

    /**
     * The road penalties of the server's answer (RoadDataSource.download), its "segments" rows in
     * cached_road_penalties' columns. ListSplitCoroutine tries firstPass true, then false; the
     * sources don't say how the passes differ, so both read the same rows.
     */
    fun fetchRoadSegments(token: String, firstPass: Boolean): List<RoadInfo> {
        val rows = org.json.JSONObject(token).optJSONArray("segments") ?: return emptyList()
        return (0 until rows.length()).map { i ->
            val row = rows.getJSONObject(i)
            RoadInfo(row.getString("street_name"), row.optDouble("avoid_penalty_score", 0.0).toFloat(),
                row.optDouble("wet_penalty_score", 0.0).toFloat(), row.optDouble("real_speed_kmh", 40.0).toFloat(),
                row.optDouble("base_speed_kmh", 40.0).toFloat(), row.optInt("total_trips_sampled"), row.optLong("last_updated"))
        }
    }

    /**
     * True for the names of BT30 helmet intercoms ("BT30", "BT-30", "BT 30"), which the device
     * picker lists as headsets and never as a bike's cluster.
     */
    @JvmStatic
    fun isHelmetIntercomName(name: String?): Boolean {
        if (name == null) return false
        val lower = name.lowercase(Locale.ROOT)
        return lower.contains("bt30") || lower.contains("bt-30") || lower.contains("bt 30")
    }

    /**
     * Headphones when the device's Bluetooth class is an audio one (headset, headphones,
     * hands-free); anything else is OTHER with the plain Bluetooth icon. A class that can't be read
     * (no Bluetooth permission) counts as OTHER.
     */
    @JvmStatic
    fun classifyBluetoothDevice(device: BluetoothDevice, name: String, isBonded: Boolean): DeviceClassification {
        val major = try {
            device.bluetoothClass?.majorDeviceClass
        } catch (e: SecurityException) {
            null
        }
        return if (major == BluetoothClass.Device.Major.AUDIO_VIDEO) {
            DeviceClassification(DeviceCategory.HEADPHONES, R.drawable.ic_headphones)
        } else {
            DeviceClassification(DeviceCategory.OTHER, R.drawable.ic_bluetooth)
        }
    }

    /** True when the device's name says headphones or a headset. */
    @JvmStatic
    fun isHeadsetDevice(device: BluetoothDevice, name: String): Boolean {
        val lower = name.lowercase(Locale.ROOT)
        return listOf("auricular", "headphone", "headset", "earbud", "buds", "airpods", "casco", "helmet")
            .any { lower.contains(it) }
    }

    /**
     * The navigation frame written to the cluster's command characteristic (multi-byte numbers
     * big-endian):
     * [0] frameType (1 guidance, 0 idle), [1] TurnType ordinal, [2] bit 0 set when the ETA is AM,
     * [3..6] metres to the manoeuvre, [7..10] metres remaining, [11] ETA hour, [12] ETA minute,
     * [13..14] maneuverDistance, [15] unit of the manoeuvre distance (DistanceUnit2 ordinal),
     * [16..17] its value x10, [18] unit of the remaining distance, [19..20] its value x10,
     * [21] street length (at most 32 UTF-8 bytes), [22..53] street.
     * A null unit or a negative value is worked out from the metres: under 1000 m in metres,
     * otherwise in kilometres.
     */
    @JvmStatic
    fun encodeTripPacket(
        frameType: Int, turn: TurnType, isAm: Boolean, stepMeters: Int, totalMeters: Int,
        etaHour: Int, etaMinute: Int, maneuverDistance: Int, street: String,
        stepUnit: DistanceUnit2?, stepValue: Double, totalUnit: DistanceUnit2?, totalValue: Double
    ): ByteArray {
        val frame = ByteBuffer.allocate(54)
        frame.put(frameType.toByte()).put(turn.ordinal.toByte()).put((if (isAm) 1 else 0).toByte())
        frame.putInt(stepMeters).putInt(totalMeters)
        frame.put(etaHour.toByte()).put(etaMinute.toByte()).putShort(maneuverDistance.toShort())
        for ((unit, value) in listOf(displayDistance(stepMeters, stepUnit, stepValue), displayDistance(totalMeters, totalUnit, totalValue))) {
            frame.put(unit.ordinal.toByte()).putShort(Math.round(value * 10).toInt().toShort())
        }
        val streetBytes = street.toByteArray(Charsets.UTF_8)
        val length = minOf(streetBytes.size, 32)
        frame.put(length.toByte()).put(streetBytes, 0, length)
        return frame.array()
    }

    /** encodeTripPacket with no ETA minute, manoeuvre distance or units (the idle frame). */
    @JvmStatic
    fun encodeShortTripPacket(frameType: Int, turn: TurnType, isAm: Boolean, stepMeters: Int, totalMeters: Int, etaHour: Int, street: String): ByteArray =
        encodeTripPacket(frameType, turn, isAm, stepMeters, totalMeters, etaHour, 0, 0, street, null, -1.0, null, -1.0)

    private fun displayDistance(meters: Int, unit: DistanceUnit2?, value: Double): Pair<DistanceUnit2, Double> = when {
        unit != null && value >= 0 -> Pair(unit, value)
        meters < 1000 -> Pair(DistanceUnit2.METER, meters.toDouble())
        else -> Pair(DistanceUnit2.KM, meters / 1000.0)
    }

    /** The name some Java callers use for isArgentinaRegion. */
    @JvmStatic
    fun isArgentina(context: Context, latitude: Double?, longitude: Double?, countryCode: String?, networkCountry: String?): Boolean =
        isArgentinaRegion(context, latitude, longitude, countryCode, networkCountry)

    /** Fades the views in from slightly below, one after another (60 ms apart). */
    @JvmStatic
    fun animateViewsIn(vararg views: View) {
        views.forEachIndexed { index, view ->
            view.alpha = 0f
            view.translationY = 24f * view.resources.displayMetrics.density
            view.animate().alpha(1f).translationY(0f).setStartDelay(index * 60L).setDuration(300L).start()
        }
    }

    @JvmStatic
    fun animateViews(vararg views: View) = animateViewsIn(*views)

    /**
     * The destination label of a trip: its name unless blank or a placeholder ("Destino en el
     * mapa", "Obteniendo dirección..."), else its address, else "Destino".
     */
    @JvmStatic
    fun normalizeDestinationName(name: String?, address: String?): String = when {
        !name.isNullOrBlank() && !name.equals("Destino en el mapa", true) &&
            !name.equals("Obteniendo dirección...", true) -> name
        !address.isNullOrBlank() -> address
        else -> "Destino"
    }

    /** A trip without distance or without a track of at least two points is not kept in the history. */
    @JvmStatic
    fun isInvalidTrip(trip: CompletedTrip): Boolean = trip.distanceMeters <= 0 || trip.waypoints.size < 2
}
