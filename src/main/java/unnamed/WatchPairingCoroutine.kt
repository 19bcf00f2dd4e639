package unnamed

import android.content.Context
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * Code 0 preloads user and map data, 1 requests the map file, and any other value tells connected
 * watches that pairing succeeded.
 */
internal suspend fun watchPairingCoroutine(confirmCode: Int, context: Context, watchId: String) {
    when (confirmCode) {
        0 -> {
            // Hydration runs on IO, and the status update on Main waits for its result.
            val dataReady = withContext(Dispatchers.IO) {
                AutostartTileService.hydrateWatchSnapshot(context, watchId, forceRefresh = true)
            }
            withContext(Dispatchers.Main) {
                // The detail text records whether the offline map was ready at pairing time.
                ensureAttributionCredits(
                    label  = "Datos de usuario y mapa precargados",
                    detail = if (dataReady) "usuario listo + mapa offline listo" else "usuario listo + mapa pendiente (sin internet al pairear)"
                )
            }
        }
        1 -> {
            try {
                MapReceiver.ensureInitialized(context)
                val fileName = MapReceiver.fileNameFor(watchId)
                val localTarget = File(MapReceiver.mapsDir(context), fileName)
                // A map file above this size is taken as already downloaded
                if (localTarget.exists() && localTarget.length() > 1024L) return
                withContext(Dispatchers.IO) {
                    MapReceiver.requestMapFromPhonePreOpen(watchId, context)
                }
            } catch (e: Exception) {
                e.message
            }
        }
        else -> {
            try {
                val nodes = awaitTask(Wearable.getNodeClient(context).connectedNodes)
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
    }
}
