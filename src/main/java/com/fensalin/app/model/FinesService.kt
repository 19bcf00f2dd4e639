package com.fensalin.app.model

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import unnamed.loadUserAccount

/**
 * The fines data source of MainActivity's fines tab (cached in
 * biker_fines_cache_prefs/cached_fines_json, in FineItem's JSON fields): the
 * fines of a plate from the app's own server at the code's fallback root https://api.example,
 * GET /api/fines?plate= answering {"plate":..., "fines":[FineItem JSON...]}, with the rider's token.
 */
object FinesService {

    /** The plate's fines as a JSON array in FineItem.toJson form; null on any failure or non-2xx. */
    @JvmStatic
    fun fetchFinesJson(context: Context, plate: String): String? {
        return try {
            val url = URL("https://api.example/api/fines?plate=" + URLEncoder.encode(plate, "UTF-8"))
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
            val token = loadUserAccount(context)?.token
            if (!token.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $token")
            try {
                if (conn.responseCode !in 200..299) return null
                val text = conn.inputStream.bufferedReader().use { it.readText() }
                JSONObject(text).getJSONArray("fines").toString()
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }
}
