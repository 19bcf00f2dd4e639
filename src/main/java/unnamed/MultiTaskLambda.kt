package unnamed

import android.content.Context
import android.location.Location
import android.media.AudioManager
import android.util.Log
import com.fensalin.app.auth.AuthActivity
import com.fensalin.app.intercom.IntercomActivity
import com.fensalin.app.intercom.IntercomForegroundService
import com.fensalin.app.service.BikerBleService
import com.fensalin.app.ui.NativeMapActivity
import com.google.android.gms.common.api.GoogleApi
import org.json.JSONArray
import org.json.JSONObject
import org.osmdroid.api.IGeoPoint
import org.osmdroid.util.GeoPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.UUID

/**
 * Used when invokeSuspend finds a label value its kind never sets.
 */
private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"

/**
 * Suspend lambda shared by several call sites; [kind] selects which body runs.
 */
class MultiTaskLambda : o51, h10 {
    @JvmField
    var label = 0

    @JvmField
    val kind: Int

    /**
     * Mutable because kind 11 stores its simplified list here before suspending, so the list is
     * still there when it resumes.
     */
    @JvmField
    var argument: Any? = null

    @JvmField
    val target: Any?

    constructor(target: Any?, completion: zk?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.target = target
    }

    constructor(argument: Any?, target: Any?, completion: zk?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.argument = argument
        this.target = target
    }

    /**
     * Kinds 2, 3 and 12 take the value passed to create as their argument. Kind 11 starts over
     * with a null argument because it fills that field itself while running. Any kind not listed
     * here is built as 13.
     */
    override fun create(value: Any?, completion: zk): zk {
        return when (kind) {
            0, 1, 4, 5, 6, 7, 8, 9, 10 -> MultiTaskLambda(argument, target, completion, kind)
            // these receive the lambda's receiver as their argument
            2, 3, 12 -> MultiTaskLambda(target, completion, kind).also { it.argument = value }
            11 -> MultiTaskLambda(target, completion, 11)
            else -> MultiTaskLambda(argument, target, completion, 13)
        }
    }

    /**
     * A fresh instance is built on every call, so label starts at 0 and no state from an earlier
     * run is reused.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as zk) as MultiTaskLambda).invokeSuspend(ea1.a)
    }

    /**
     * label is the resume point. Each step sets it before a call that may return
     * COROUTINE_SUSPENDED, and the resumed call jumps back to the matching branch with that call's
     * value in result. Any label a kind never sets ends with RESUME_ERROR.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val unit: Any = ea1.a
        val suspended: Any = vl.COROUTINE_SUSPENDED
        return when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        // Submit the feedback text to the feedback form
                        try {
                            val url = URL("https://docs.google.com/forms/d/e/YOUR_FORM_ID/formResponse")
                            // Only the encoded feedback text is sent, as a single form field.
                            val body = "entry.1409072125=" + URLEncoder.encode(argument as String, "UTF-8")
                            val connection = url.openConnection() as HttpURLConnection
                            connection.requestMethod = "POST"
                            connection.doOutput = true
                            connection.connectTimeout = 6000
                            connection.readTimeout = 6000
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                            connection.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
                            val outputStream = connection.outputStream
                            try {
                                // The stream is handed to p91.e before the error is rethrown. On
                                // success it is closed right after the write.
                                outputStream.write(body.toByteArray(zf.a))
                            } catch (e: Throwable) {
                                p91.e(outputStream, e)
                                throw e
                            }
                            outputStream.close()
                            // Reading responseCode makes the request complete. The code itself is
                            // not checked, and any failure is swallowed so the next step still
                            // runs.
                            connection.responseCode
                        } catch (e: Exception) {
                            e.message
                        }
                        // Set before the call so that a resume lands in branch 1 and does not send
                        // the feedback again.
                        label = 1
                        if (b21.C(je0.a, a8(target as AuthActivity, null, 2), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            1 -> {
                val service = target as BikerBleService
                val route = argument as NavigationRoute
                val refreshed: Any? = if (label != 0) {
                    if (label != 1) {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                    // A refresh that fails on resume ends the task quietly and leaves the active
                    // route unchanged.
                    try {
                        p91.t(result)
                        result
                    } catch (e: Exception) {
                        return unit
                    }
                } else {
                    p91.t(result)
                    try {
                        label = 1
                        val loaded = b21.C(un.i, iq0(route, null), this)
                        if (loaded === suspended) {
                            return suspended
                        }
                        loaded
                    } catch (e: Exception) {
                        return unit
                    }
                }
                try {
                    val updated = refreshed as NavigationRoute
                    val current = service.activeRoute
                    // only replace the route if it is still the one that was refreshed
                    if (current?.id == route.id) {
                        service.activeRoute = updated
                    }
                } catch (e: Exception) {
                    // ignored
                }
                unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        if ((target as of).b(argument as es0, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        if ((target as pf).d(argument as nx, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            4 -> {
                val granted: Any?
                when (label) {
                    0 -> {
                        p91.t(result)
                        val context = argument as Context
                        label = 1
                        granted = b21.C(un.i, zg(context, null, 2), this)
                        if (granted === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        p91.t(result)
                        granted = result
                    }
                    // Resuming after the second step has nothing left to do.
                    2 -> {
                        p91.t(result)
                        return unit
                    }
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                // When the check gives false, the second step never runs and the task ends at
                // label 1.
                if (!(granted as Boolean)) {
                    return unit
                }
                label = 2
                if (b21.C(je0.a, y7(target, null, 1), this) === suspended) {
                    return suspended
                }
                unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        val statusFlow = (argument as IntercomForegroundService).statusFlow
                        label = 1
                        // This stays suspended as long as the status flow keeps collecting. Label
                        // 1 is reached only when that collection returns.
                        if (p91.f(statusFlow, p9(target as IntercomActivity, null, 1), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        // Waits 1600 ms before the dialog is dismissed and the ready signal is
                        // sent.
                        if (o60.x(1600L, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                (argument as l3).dismiss()
                val activity = target as IntercomActivity
                // The dialog reference is cleared after it is dismissed.
                activity.startDialog = null
                val service = activity.intercomService
                if (service != null) {
                    service.audioEngine.readySignal?.H(true)
                }
                unit
            }
            7 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        // The result of the call is returned as is, whether it is the suspend
                        // marker or the final value, so no check is needed.
                        b21.C(un.i, q9(target, null, argument, null, 5), this)
                    }
                    1 -> {
                        p91.t(result)
                        result
                    }
                    else -> {
                        a3.s(RESUME_ERROR)
                        null
                    }
                }
            }
            8 -> {
                val activity = argument as NativeMapActivity
                when (label) {
                    0 -> {
                        p91.t(result)
                        // Places are loaded before switching contexts, and they are handed to the
                        // next step as one list.
                        val places = PlaceStore.loadPlaces(activity)
                        label = 1
                        if (b21.C(je0.a, q9(target, places, activity, null, 3), this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            9 -> {
                var distance = 0
                val recorded = argument as List<*>
                val activity = target as NativeMapActivity
                val matched: Any?
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        matched = OsmRoutingHelper.matchToRoads(recorded, this)
                        if (matched === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        p91.t(result)
                        matched = result
                    }
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                val points = matched as List<*>
                var end = fh.c0(points) as GeoPoint?
                if (end == null) {
                    end = fh.a0(recorded) as GeoPoint
                }
                val lastIndex = points.size - 1
                var index = 0
                // Segment lengths are truncated to whole metres one by one. Segments of 10.7 m and
                // 20.9 m add up to 10 + 20 = 30, not 31.
                while (index < lastIndex) {
                    val from = points[index] as GeoPoint
                    index++
                    distance += from.distanceToAsDouble(points[index] as IGeoPoint).toInt()
                }
                // When matching gives no length (0 m or a single point), the activity's own
                // routeDistance is used instead.
                val routeDistance = if (distance > 0) distance else activity.routeDistance
                val id = UUID.randomUUID().toString()
                val name = vg0.h(
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    "Ruta grabada ",
                    "/"
                )
                val place = SavedPlace(
                    id, name, PlaceType.RECORDED_TRAJECTORY, "Fin grabado", end.latitude, end.longitude,
                    points, routeDistance, "record", false, 1280
                )
                val onCancel = dj0(activity, 18)
                val onConfirm = dj0(activity, 19)
                val sheet = ConfigurePlaceSheet()
                sheet.place = place
                sheet.editedPlace = null
                sheet.onConfirm = onConfirm
                sheet.onCancel = onCancel
                sheet.show(activity.supportFragmentManager, "ConfigurePlaceSheet")
                unit
            }
            10 -> {
                val context = argument as Context
                val point = target as GeoPoint
                val looked: Any?
                if (label == 0) {
                    p91.t(result)
                    try {
                        // Lookup order: local store, then the in-memory cache, then the suspending
                        // query, then a Nominatim amenity search, and last a Nominatim free-text
                        // search. The first hit wins. A store hit is returned as stored, without a
                        // fresh distance.
                        val cached = FuelStationStore.getInstance(context).findNear(point.latitude, point.longitude)
                        if (cached != null) {
                            return cached
                        }
                    } catch (e: Exception) {
                        aq0.b(Log.w("OsmRoutingHelper", "Error consultando estaciones en base local: " + e.message))
                    }
                    for (station in OsmRoutingHelper.stationCache.values) {
                        val location = station.location
                        if (OsmRoutingHelper.isValidStation(station)) {
                            val distance = FloatArray(1)
                            Location.distanceBetween(
                                point.latitude, point.longitude, location.latitude, location.longitude, distance
                            )
                            val meters = distance[0].toDouble()
                            // 25 m is the match radius used by every step below.
                            if (meters <= 25.0) {
                                return FuelStation.withDistance(station, meters)
                            }
                        }
                    }
                    label = 1
                    looked = OsmRoutingHelper.queryNearestStation(point, this)
                    if (looked === suspended) {
                        return suspended
                    }
                } else {
                    if (label != 1) {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                    p91.t(result)
                    looked = result
                }
                val station = looked as FuelStation?
                if (station != null && OsmRoutingHelper.isValidStation(station)) {
                    val location = station.location
                    val distance = FloatArray(1)
                    Location.distanceBetween(
                        point.latitude, point.longitude, location.latitude, location.longitude, distance
                    )
                    val found = FuelStation.withDistance(station, distance[0].toDouble())
                    val foundLocation = found.location
                    try {
                        // A failed save to the local store does not stop the station from being
                        // returned.
                        FuelStationStore.getInstance(context)
                            .save(found.id, found.name ?: "", foundLocation.latitude, foundLocation.longitude)
                    } catch (e: Exception) {
                        // ignored
                    }
                    return found
                }
                // Nominatim search by amenity in a small box around the point
                try {
                    // 0.0025 degrees is about 278 m of latitude either side, so the box is roughly
                    // 556 m tall. Its width shrinks with the cosine of the latitude.
                    val west = point.longitude - 0.0025
                    val east = point.longitude + 0.0025
                    val north = point.latitude + 0.0025
                    val south = point.latitude - 0.0025
                    // viewbox is given as west,north,east,south. bounded=1 keeps results inside
                    // the box, and limit=3 checks at most three candidates.
                    val url = "https://nominatim.openstreetmap.org/search?amenity=fuel&format=json&addressdetails=1&extratags=1&limit=3&viewbox=" +
                        west + "," + north + "," + east + "," + south + "&bounded=1"
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.setRequestProperty("User-Agent", "FensaLin/2.0")
                    connection.connectTimeout = 3500
                    connection.readTimeout = 3500
                    // A non-200 reply here is not an error: it falls through to the free-text
                    // search.
                    if (connection.responseCode == 200) {
                        // Read as one string, 8 KB at a time. The reader is handed to p91.e if
                        // reading fails, and closed otherwise.
                        val reader = BufferedReader(InputStreamReader(connection.inputStream, zf.a), 8192)
                        val body = try {
                            aq0.q(reader)
                        } catch (e: Throwable) {
                            p91.e(reader, e)
                            throw e
                        }
                        reader.close()
                        val places = JSONArray(body)
                        for (index in 0 until places.length()) {
                            val candidate = OsmRoutingHelper.parseNominatimPlace("fuel", places.getJSONObject(index))
                            val distance = FloatArray(1)
                            Location.distanceBetween(
                                point.latitude, point.longitude,
                                candidate.location.latitude, candidate.location.longitude, distance
                            )
                            val meters = distance[0].toDouble()
                            if (meters <= 25.0) {
                                val found = FuelStation.withDistance(candidate, meters)
                                try {
                                    FuelStationStore.getInstance(context).save(
                                        found.id, found.name ?: "", found.location.latitude, found.location.longitude
                                    )
                                } catch (e: Exception) {
                                    // ignored
                                }
                                return found
                            }
                        }
                    }
                } catch (e: Exception) {
                    // falls back to the free-text search below
                }
                // Fallback: free-text Nominatim search in the same box
                val found = try {
                    val west = point.longitude - 0.0025
                    val east = point.longitude + 0.0025
                    val url = "https://nominatim.openstreetmap.org/search?q=fuel&format=json&addressdetails=1&extratags=1&limit=3&viewbox=" +
                        west + "," + (point.latitude + 0.0025) + "," + east + "," +
                        (point.latitude - 0.0025) + "&bounded=1"
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.setRequestProperty("User-Agent", "FensaLin/2.0")
                    connection.connectTimeout = 3500
                    connection.readTimeout = 3500
                    // At this last step a non-200 reply, a parse failure or no candidate within 25
                    // m means no station, so null is returned.
                    if (connection.responseCode != 200) {
                        return null
                    }
                    val reader = BufferedReader(InputStreamReader(connection.inputStream, zf.a), 8192)
                    val body = try {
                        aq0.q(reader)
                    } catch (e: Throwable) {
                        p91.e(reader, e)
                        throw e
                    }
                    reader.close()
                    val places = JSONArray(body)
                    var match: FuelStation? = null
                    for (index in 0 until places.length()) {
                        val candidate = OsmRoutingHelper.parseNominatimPlace("fuel", places.getJSONObject(index))
                        val distance = FloatArray(1)
                        Location.distanceBetween(
                            point.latitude, point.longitude,
                            candidate.location.latitude, candidate.location.longitude, distance
                        )
                        val meters = distance[0].toDouble()
                        // Here a candidate must also pass isValidStation before it counts.
                        if (meters <= 25.0 && OsmRoutingHelper.isValidStation(candidate)) {
                            match = FuelStation.withDistance(candidate, meters)
                            break
                        }
                    }
                    match ?: return null
                } catch (e: Exception) {
                    return null
                }
                try {
                    FuelStationStore.getInstance(context)
                        .save(found.id, found.name ?: "", found.location.latitude, found.location.longitude)
                } catch (e: Exception) {
                    // ignored
                }
                found
            }
            11 -> {
                val route = target as List<*>
                val simplified: ArrayList<Any?>
                val refined: Any?
                if (label != 0) {
                    if (label != 1) {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                    @Suppress("UNCHECKED_CAST")
                    simplified = argument as ArrayList<Any?>
                    p91.t(result)
                    refined = result
                } else {
                    p91.t(result)
                    // With fewer than 3 points there is nothing to thin, so the input list itself
                    // is returned.
                    if (route.size < 3) {
                        return route
                    }
                    // drop points closer than 2.5 m to the last kept one
                    val spaced = ArrayList<Any?>(route.size)
                    spaced.add(fh.T(route))
                    val last = route.size - 1
                    for (index in 1 until last) {
                        val point = route[index] as GeoPoint
                        // Each point is measured against the last kept point, not its raw
                        // neighbour. So a slow run of points each 1 m apart keeps every third
                        // point: 3 m from the last kept one passes the 2.5 m test.
                        if ((fh.a0(spaced) as GeoPoint).distanceToAsDouble(point) >= 2.5) {
                            spaced.add(point)
                        }
                    }
                    val end = fh.a0(route) as GeoPoint
                    // The end is always tried, with a looser 1 m rule. When it is within 1 m of
                    // the last kept point, that kept point stands in as the end.
                    if ((fh.a0(spaced) as GeoPoint).distanceToAsDouble(end) >= 1.0) {
                        spaced.add(end)
                    }
                    // Below 3 points there is no interior point to test for spikes.
                    if (spaced.size < 3) {
                        return spaced
                    }
                    simplified = ArrayList(spaced.size)
                    simplified.add(fh.T(spaced))
                    var index = 1
                    while (index < spaced.size - 1) {
                        val previous = fh.a0(simplified) as GeoPoint
                        val current = spaced[index] as GeoPoint
                        index++
                        val next = spaced[index] as GeoPoint
                        val toCurrent = previous.distanceToAsDouble(current)
                        val toNext = current.distanceToAsDouble(next)
                        val direct = previous.distanceToAsDouble(next)
                        // skip spikes: a long detour out and back again
                        if (toCurrent > 45.0 && toNext > 45.0 && direct < (toCurrent + toNext) * 0.45) {
                            continue
                        }
                        simplified.add(current)
                    }
                    simplified.add(fh.a0(spaced))
                    if (simplified.size < 3) {
                        return simplified
                    }
                    // The list must be kept in argument before the suspending call, because
                    // resuming restores simplified from there.
                    argument = simplified
                    label = 1
                    refined = b21.C(un.i, y7(simplified, null, 3), this)
                    if (refined === suspended) {
                        return suspended
                    }
                }
                val refinedList = refined as List<*>?
                if (refinedList == null || refinedList.size < 2) {
                    OsmRoutingHelper.simplifyRoute(simplified, 2.0)
                } else {
                    refinedList
                }
            }
            12 -> {
                when (label) {
                    0 -> {
                        p91.t(result)
                        label = 1
                        if ((target as nx).emit(argument, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> p91.t(result)
                    else -> {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                }
                unit
            }
            else -> {
                val status = target as IntercomStatus
                val context = argument as Context
                val nodes: Any? = if (label != 0) {
                    if (label != 1) {
                        a3.s(RESUME_ERROR)
                        return null
                    }
                    try {
                        p91.t(result)
                        result
                    } catch (e: Exception) {
                        e.message
                        return unit
                    }
                } else {
                    p91.t(result)
                    try {
                        // A failure to get the node list ends the task quietly and sends nothing.
                        val task = wt1(context, GoogleApi.Settings.DEFAULT_SETTINGS).a()
                        label = 1
                        val connected = o60.f(task, this)
                        if (connected === suspended) {
                            return suspended
                        }
                        connected
                    } catch (e: Exception) {
                        e.message
                        return unit
                    }
                }
                try {
                    val nodeList = nodes as List<*>
                    // With no connected nodes, no status is built or sent.
                    if (nodeList.isEmpty()) {
                        return unit
                    }
                    val audioState = status.audioState
                    val running = status.isRunning
                    // The named audio states take priority. Otherwise isRunning picks CONNECTING
                    // or IDLE.
                    val stateName = when (audioState) {
                        is AudioStreaming -> "STREAMING"
                        is AudioWaiting -> "WAITING"
                        is AudioDucked -> "DUCKED"
                        is AudioPairing -> "PAIRING"
                        is AudioError -> "ERROR"
                        else -> if (running) "CONNECTING" else "IDLE"
                    }
                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                    // Without an AudioManager the status reports volume 0 out of 15, not a
                    // failure.
                    val volume = audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL) ?: 0
                    val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) ?: 15
                    val json = JSONObject()
                    json.put("isRunning", running)
                    json.put("role", status.role.name)
                    json.put("isMuted", status.isMuted)
                    json.put("peerName", status.peerName ?: "")
                    json.put("audioState", stateName)
                    json.put("isScoConnected", status.isScoConnected)
                    json.put("currentVolume", volume)
                    json.put("maxVolume", maxVolume)
                    json.put("timestamp", System.currentTimeMillis())
                    // The payload is encoded once, and the same bytes go to every node.
                    val payload = json.toString().toByteArray(zf.a)
                    val messageClient = jt1(context, GoogleApi.Settings.DEFAULT_SETTINGS)
                    // send the intercom status to every connected wearable node
                    for (node in nodeList) {
                        messageClient.a((node as bu1).g, "/intercom/status", payload)
                    }
                    nodeList.size
                    json.toString()
                    return unit
                } catch (e: Exception) {
                    e.message
                }
                unit
            }
        }
    }
}
