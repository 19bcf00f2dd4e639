package unnamed

import com.fensalin.app.intercom.IntercomForegroundService
import com.fensalin.app.intercom.IntercomPassengerTileService
import com.fensalin.app.intercom.IntercomTileService
import com.fensalin.app.sync.CloudSyncClient
import com.fensalin.app.ui.GoogleMapsActivity
import com.fensalin.app.ui.NativeSearchActivity
import com.fensalin.app.ui.OfflineMapActivity
import com.fensalin.app.wear.WearableCommandListenerService
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * Coroutine body shared by several screens and services; [kind] selects the task run for [target].
 */
class ServiceTaskCoroutine(val target: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {

    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, kind)

    /**
     * The value of the selected branch is returned as the coroutine's result. Most branches yield
     * Unit, and the collecting branches suspend until their flow ends or the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val activity = target as GoogleMapsActivity
                activity.bleManager.publicConnectionState.collect { activity.updateStatusUi(it as String) }
            }
            1 -> {
                val tileService = target as IntercomPassengerTileService
                val service = IntercomForegroundService.instance
                // With no running foreground service the tile is refreshed once with null state
                // instead of observing.
                if (service != null) {
                    service.stateFlow.collect { IntercomPassengerTileService.refreshTileState(tileService, it) }
                } else {
                    IntercomPassengerTileService.refreshTileState(tileService, null)
                }
                Unit
            }
            2 -> {
                val tileService = target as IntercomTileService
                val service = IntercomForegroundService.instance
                if (service != null) {
                    service.stateFlow.collect { IntercomTileService.refreshTileState(tileService, it) }
                } else {
                    IntercomTileService.refreshTileState(tileService, null)
                }
                Unit
            }
            3 -> {
                // Periodically reports the live-tracking session as alive while it stays the current
                // one.
                val sessionId = target as String
                // Stops at once if another session became current before the first wait.
                if (LiveTracking.session?.id != sessionId) {
                    return Unit
                }
                delay(10000L)
                while (true) {
                    val session = LiveTracking.session
                    if (session == null || session.id != sessionId) {
                        return Unit
                    }
                    val now = System.currentTimeMillis()
                    // Sends only when the last update is at least 8 s old. With a 10 s loop this
                    // normally fires every pass unless something else updated recently.
                    if (now - LiveTracking.lastEmitMillis >= 8000L) {
                        val waitStart = LiveTracking.stoppedSinceMillis
                        // The wait duration is whole seconds, e.g. now - waitStart = 125400 ms
                        // gives 125. It is omitted when waitStart is 0 or below.
                        val waitPart = if (waitStart > 0L) {
                            ", \"waitDurationSec\": " + ((now - waitStart) / 1000L).toInt()
                        } else {
                            ""
                        }
                        LiveTracking.patchTrip(sessionId, "{\"lastUpdate\": " + now + waitPart + "}")
                    }
                    // Checked again after sending so an ended session does not sleep another 10 s
                    // first.
                    if (LiveTracking.session?.id != sessionId) {
                        return Unit
                    }
                    delay(10000L)
                }
                Unit
            }
            4 -> {
                // Loads the trip history and the saved places, then draws the shortcuts and the
                // history on the main thread.
                val activity = target as NativeSearchActivity
                val history = FensaLinSupport.getTrips(activity)
                val saved = loadRoutes(activity)
                @Suppress("UNCHECKED_CAST")
                val render = AsyncTaskContinuation(activity, saved, history, null, 4) as suspend CoroutineScope.() -> Any?
                withContext(Dispatchers.Main, render)
                Unit
            }
            5 -> {
                // After a revoked link the menu shows the share option again.
                val fragment = target as NavMenuSheet
                delay(2500L)
                // The fragment may have been removed during the 2.5 s delay. It is only updated
                // while still attached.
                if (fragment.isAdded && !fragment.isDetached) {
                    fragment.updateShareLiveState(false)
                }
                Unit
            }
            6 -> {
                // One offline trip for the telemetry upload (TelemetrySyncWorker); the result says
                // whether the server (CloudSyncClient) took it.
                val trip = target as OfflineTrip
                val json = JSONObject().put("trip_id", trip.tripId).put("user_hash", trip.userHash)
                    .put("start_time", trip.startTime).put("end_time", trip.endTime)
                    .put("total_distance_m", trip.totalDistanceM).put("total_duration_s", trip.totalDurationS)
                    .put("avg_speed_kmh", trip.avgSpeedKmh.toDouble()).put("was_deviated", trip.wasDeviated)
                    .put("suggested_route_summary", trip.suggestedRouteSummary).put("route_geom_geojson", trip.routeGeomGeojson)
                    .put("weather", trip.weather).put("abandoned_street", trip.abandonedStreet)
                    .put("street_speeds", trip.streetSpeeds).put("nav_type", trip.navType).put("created_at", trip.createdAt)
                CloudSyncClient.request(null, "POST", "/api/telemetry/trips", json) != null
            }
            7 -> {
                val activity = target as OfflineMapActivity
                MapDownloadManager.publicStateFlow.collect { activity.handleDownloadProgress(it as MapDownloadState) }
            }
            else -> {
                // Tells every connected wearable that the SOS alert is active.
                val service = target as WearableCommandListenerService
                try {
                    val nodes = Wearable.getNodeClient(service).connectedNodes.await()
                    if (nodes.isNotEmpty()) {
                        val status = JSONObject()
                        status.put("success", true)
                        status.put("details", "Alerta SOS activada en tel\u00e9fono. Emitiendo ubicaci\u00f3n.")
                        status.put("timestamp", System.currentTimeMillis())
                        val bytes = status.toString().toByteArray(Charsets.UTF_8)
                        val messageClient = Wearable.getMessageClient(service)
                        // One message per connected node. Send results are not awaited.
                        for (node in nodes) {
                            messageClient.sendMessage(node.id, "/sos/status", bytes)
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
                Unit
            }
        }
    }
}
