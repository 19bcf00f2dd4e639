package unnamed

import android.content.Context
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

/**
 * The watch link's app-wide scope, which outlives the short-lived listener service and the sheet
 * that pairs a watch, and the intercom state sent to the watch.
 */
object CoroutineDispatchers {
    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Sends the intercom state to every connected watch on "/intercom/status", as JSON in the way
     * of the phone's other watch messages ("/sos/status", "/watch/pair_success"). Sends are not awaited.
     */
    @JvmStatic
    fun publishState(context: Context, state: IntercomState) {
        val appContext = context.applicationContext
        appScope.launch {
            try {
                val nodes = Wearable.getNodeClient(appContext).connectedNodes.await()
                if (nodes.isEmpty()) return@launch
                val json = JSONObject()
                json.put("active", state.active)
                json.put("role", state.role?.name)
                json.put("connected", state.audioState is ConnectedState)
                json.put("muted", state.muted)
                json.put("btConnected", state.btConnected)
                json.put("peerName", state.peerName)
                json.put("reconnecting", state.reconnecting)
                json.put("timestamp", System.currentTimeMillis())
                val bytes = json.toString().toByteArray(Charsets.UTF_8)
                val messageClient = Wearable.getMessageClient(appContext)
                for (node in nodes) {
                    messageClient.sendMessage(node.id, "/intercom/status", bytes)
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
