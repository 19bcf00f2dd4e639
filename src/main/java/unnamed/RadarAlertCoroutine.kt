/*
 * Sends a JSON radar alert to every watch node that the Wearable API reports as connected, and
 * does nothing when there are none. Only fetching the node list is awaited. The individual sends
 * are fired without waiting, and any exception ends the call quietly.
 */
@file:JvmName("RadarAlertCoroutine")

package unnamed

import com.fensalin.app.ui.NativeMapActivity
import com.google.android.gms.wearable.Wearable
import org.json.JSONObject

internal suspend fun radarAlertCoroutine(activity: NativeMapActivity, type: String, speedLimit: Int?, distanceMeters: Float, isSpeeding: Boolean) {
    try {
        val nodes = awaitTask(Wearable.getNodeClient(activity).connectedNodes)
        if (nodes.isEmpty()) return

        val json = JSONObject().apply {
            put("type", type)
            // A missing limit is sent as 0.
            put("maxSpeed", speedLimit ?: 0)
            // Truncated toward zero, so 152.9 m is sent as 152.
            put("distance", distanceMeters.toInt())
            put("isExceeding", isSpeeding)
            put("timestamp", System.currentTimeMillis())
        }
        val bytes = json.toString().toByteArray(Charsets.UTF_8)

        val sender = Wearable.getMessageClient(activity)
        for (node in nodes) {
            // Each node receives the same payload on the same path.
            sender.sendMessage(node.id, "/radar/alert", bytes)
        }
        json.toString()
    } catch (e: Exception) {
        e.message
    }
}
