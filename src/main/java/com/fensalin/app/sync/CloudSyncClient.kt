package com.fensalin.app.sync

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import unnamed.loadUserAccount

/**
 * The client of the app's own server for the telemetry and cloud-data sync (its callers:
 * TelemetrySyncWorker through ServiceTaskCoroutine kind 6 and ListSplitCoroutine,
 * CloudDataSyncWorker). It sits under the root sign-in takes, the one the
 * profile fetch falls back to without the hidden ApiConstants2.encodedApiUrl: POST /api/telemetry/trips (one offline trip, its table's columns
 * as keys), GET /api/telemetry/road-penalties ({"segments":[cached_road_penalties rows]}) and
 * PUT /api/user/routes ({device_id, user_id, email, routes:[CustomRoute JSON]}).
 */
object CloudSyncClient {

    @JvmStatic
    fun root(): String = "https://api.example"

    /** The answer's body on a 2xx, else null (a failed request too); the rider's token when context is given. */
    @JvmStatic
    fun request(context: Context?, method: String, path: String, body: JSONObject?): String? = try {
        val conn = URL(root() + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
            val token = context?.let { loadUserAccount(it)?.token }
            if (!token.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            if (conn.responseCode in 200..299) conn.inputStream.bufferedReader().use { it.readText() } else null
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        null
    }
}
