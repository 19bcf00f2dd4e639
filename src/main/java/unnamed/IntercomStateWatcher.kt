/*
 * Runs one of several background jobs for the intercom service, picked by variant. Variants 0 to 3
 * collect a flow from the audio engine, the audio router, the service state or the Wi-Fi Direct
 * manager into a StateCollector tagged with the same number, and suspend until that flow ends or
 * the coroutine is cancelled. The other variants are timed watchdogs. Each reads stateFlow.value
 * once after its delay, so only the state at that moment decides whether the session is stopped or
 * Wi-Fi Direct is restarted.
 */
package unnamed

import com.fensalin.app.intercom.IntercomForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class IntercomStateWatcher(
    private val service: IntercomForegroundService,
    private val variant: Int,
) {
    suspend fun run() {
        when (variant) {
        0 -> {
            service.audioEngine.eventDispatcher.collect(StateCollector(service, 0))
        }
        1 -> {
            service.audioRouter.stateFlow.collect(StateCollector(service, 1))
        }
        2 -> {
            service.stateFlow.collect(StateCollector(service, 2))
        }
        3 -> {
            service.wifiDirectManager.state.collect(StateCollector(service, 3))
        }
        4 -> {
            // After 30 s, an active session that has no link and is not reconnecting is shown a
            // check and stopped.
            delay(30_000L)
            if (service.stateFlow.value.active == true && service.linked == false && service.stateFlow.value.reconnecting == false) {
                // The check runs on the main thread, and the session is stopped only after that
                // block returns.
                withContext(Dispatchers.Main) { SessionCheck(service, 0).run() }
                service.stopSession()
            }
        }
        5 -> {
            delay(1_000L)
            // One second later, if the session is still active and reconnecting, Wi-Fi Direct is
            // torn down and restarted in the same role.
            if (service.stateFlow.value.active == true && service.stateFlow.value.reconnecting == true) {
                // The role is read before teardown so the restart uses the session's own role; any
                // role other than OWNER takes the client branch.
                val role = service.stateFlow.value.role
                role.toString()
                try {
                    if (role == GroupRole.OWNER) {
                        // Owner side: listening is restarted first, then pending jobs are
                        // cancelled and the group, discovery and connect are dropped, each call
                        // wrapped so one failure does not skip the rest.
                        service.audioEngine.startListening()
                        service.wifiDirectManager.cancelJobs()
                        service.wifiDirectManager.connecting = false
                        // A null manager or channel skips only the framework calls; the state
                        // reset and the restart below still happen.
                        service.wifiDirectManager.wifiP2pManager?.let { mgr ->
                            val ch = service.wifiDirectManager.channel ?: return@let
                            try { mgr.removeGroup(ch, null) } catch (e: Exception) {}
                            try { mgr.stopPeerDiscovery(ch, null) } catch (e: Exception) {}
                            try { mgr.cancelConnect(ch, null) } catch (e: Exception) {}
                        }
                        // State goes to IDLE before the restart is launched on the manager's own
                        // scope, so it outlives this coroutine; DelayedWifiAction(1) calls
                        // startOwner after 600 ms.
                        service.wifiDirectManager._state.value = ControllerState.IDLE
                        service.wifiDirectManager.scope.launch { DelayedWifiAction(1, service.wifiDirectManager).run() }
                    } else {
                        // Client side: only connect and group are dropped, in that order, and
                        // state becomes SearchingPilotState before DelayedWifiAction(0) calls
                        // startClient after 600 ms.
                        service.wifiDirectManager.cancelJobs()
                        service.wifiDirectManager.connecting = false
                        service.wifiDirectManager.wifiP2pManager?.let { mgr ->
                            val ch = service.wifiDirectManager.channel ?: return@let
                            try { mgr.cancelConnect(ch, null) } catch (e: Exception) {}
                            try { mgr.removeGroup(ch, null) } catch (e: Exception) {}
                        }
                        service.wifiDirectManager._state.value = SearchingPilotState
                        service.wifiDirectManager.scope.launch { DelayedWifiAction(0, service.wifiDirectManager).run() }
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
        else -> {
            // After 45 s, a session still active and still reconnecting is shown a check and
            // stopped, whatever the link state.
            delay(45_000L)
            if (service.stateFlow.value.active == true && service.stateFlow.value.reconnecting == true) {
                withContext(Dispatchers.Main) { SessionCheck(service, 1).run() }
                service.stopSession()
            }
        }}
    }
}
