package unnamed

import android.content.Context
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.tasks.await
import org.json.JSONObject

/**
 * Tells connected watches that pairing succeeded. The phone passes code 2; codes 0 (preloading the
 * watch's user and map data) and 1 (asking the phone for the map file) were the watch app's own
 * steps, whose classes (AutostartTileService, MapReceiver) belong to that app and are not here, so
 * every code sends the message.
 */
internal suspend fun watchPairingCoroutine(confirmCode: Int, context: Context, watchId: String) {
    try {
        val nodes = Wearable.getNodeClient(context).connectedNodes.await()
        if (nodes.isNotEmpty()) {
            val user  = loadUserAccount(context)
            val json  = JSONObject().apply {
                put("status", "SUCCESS")
                put("watchId", watchId)
                // The name falls back to apodo, then to "Piloto" when there is no account
                // or both fields are null.
                put("userName", user?.name ?: user?.apodo ?: "Piloto")
                put("isVip",   true)
                put("timestamp", System.currentTimeMillis())
            }
            val bytes = json.toString().toByteArray(Charsets.UTF_8)

            val sender = Wearable.getMessageClient(context)
            // One message goes to each node, and none of the sends is awaited.
            nodes.forEach { node ->
                sender.sendMessage(node.id, "/watch/pair_success", bytes)
            }
            nodes.size
            json.toString()
        }
    } catch (e: Exception) {
        e.message
    }
}
