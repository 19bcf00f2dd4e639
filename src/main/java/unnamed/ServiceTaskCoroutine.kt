package unnamed

import com.fensalin.app.intercom.IntercomForegroundService
import com.fensalin.app.intercom.IntercomPassengerTileService
import com.fensalin.app.intercom.IntercomTileService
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
import org.json.JSONObject

/**
 * Coroutine body shared by several screens and services; [kind] selects the task run for [target].
 */
class ServiceTaskCoroutine(val target: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {

    /**
     * The value of the selected branch is returned as the coroutine's result. Most branches yield
     * Unit, kind 6 yields a Boolean, and the collecting branches suspend until their flow ends or
     * the scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (kind) {
            0 -> {
                val activity = target as GoogleMapsActivity
                activity.bleManager.publicConnectionState.collect(ActivityFlowCollector(activity, 0))
            }
            1 -> {
                val tileService = target as IntercomPassengerTileService
                val service = IntercomForegroundService.instance
                // With no running foreground service the tile is refreshed once with null state
                // instead of observing.
                if (service != null) {
                    FlowSupport.observe(service.state, TileCoroutine(tileService, 2))
                } else {
                    IntercomPassengerTileService.refreshTile(tileService, null)
                }
                Unit
            }
            2 -> {
                val tileService = target as IntercomTileService
                val service = IntercomForegroundService.instance
                if (service != null) {
                    FlowSupport.observe(service.state, TileCoroutine(tileService, 3))
                } else {
                    IntercomTileService.refreshTile(tileService, null)
                }
                Unit
            }
            3 -> {
                // Periodically reports the session as alive while it stays the current one.
                val sessionId = target as String
                // Stops at once if another session became current before the first wait.
                if (SessionTracker.current?.id != sessionId) {
                    return Unit
                }
                delay(10000L)
                while (true) {
                    val session = SessionTracker.current
                    if (session == null || session.id != sessionId) {
                        return Unit
                    }
                    val now = System.currentTimeMillis()
                    // Sends only when the last update is at least 8 s old. With a 10 s loop this
                    // normally fires every pass unless something else updated recently.
                    if (now - SessionTracker.lastUpdateTime >= 8000L) {
                        val waitStart = SessionTracker.waitStartTime
                        // The wait duration is whole seconds, e.g. now - waitStart = 125400 ms
                        // gives 125. It is omitted when waitStart is 0 or below.
                        val waitPart = if (waitStart > 0L) {
                            ", \"waitDurationSec\": " + ((now - waitStart) / 1000L).toInt()
                        } else {
                            ""
                        }
                        SessionTracker.sendUpdate(sessionId, "{\"lastUpdate\": " + now + waitPart + "}")
                    }
                    // Checked again after sending so an ended session does not sleep another 10 s
                    // first.
                    if (SessionTracker.current?.id != sessionId) {
                        return Unit
                    }
                    delay(10000L)
                }
                Unit
            }
            4 -> {
                val activity = target as NativeSearchActivity
                val history = SearchHistory.load(activity)
                val saved = AppData.shared.loadSaved(activity)
                withContext(Dispatchers.Main, WorkerCoroutine(activity, history, saved, 4))
                Unit
            }
            5 -> {
                val fragment = target as AutoHideFragment
                delay(2500L)
                // The fragment may have been removed during the 2.5 s delay. It is only hidden
                // while still attached.
                if (fragment.isAdded && !fragment.isDetached) {
                    fragment.setShown(false)
                }
                Unit
            }
            6 -> {
                val handler = target as ContentHandler
                val text = withContext(Dispatchers.IO, TextLoadCoroutine(false, 2)) as String?
                    ?: return false
                // Tries the three flag combinations in order and stops at the first one that
                // applies. A null load returns false without trying.
                var applied = AppData.applyText(text, handler, true, true)
                if (!applied) {
                    applied = AppData.applyText(text, handler, false, true)
                }
                if (!applied) {
                    applied = AppData.applyText(text, handler, false, false)
                }
                if (applied) {
                    return true
                }
                // Second attempt with freshly loaded text.
                val retryText = withContext(Dispatchers.IO, TextLoadCoroutine(true, 2)) as String?
                    ?: return false
                var retryApplied = AppData.applyText(retryText, handler, true, true)
                if (!retryApplied) {
                    retryApplied = AppData.applyText(retryText, handler, false, true)
                }
                if (!retryApplied) {
                    retryApplied = AppData.applyText(retryText, handler, false, false)
                }
                retryApplied
            }
            7 -> MapEventBus.events.collect(ActivityFlowCollector(target as OfflineMapActivity, 1))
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
