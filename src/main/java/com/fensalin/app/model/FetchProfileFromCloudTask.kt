/*
 * Downloads the user's profile from the server, fills any blank cloud fields from the locally
 * stored profile, saves the result and hands it to a callback. The request always carries the
 * device id, and carries the account id, email and bearer token only when the stored account has
 * them. Only a 2xx response that contains a "user" object saves and returns a profile; any other
 * status, a missing object or any exception ends with null. The callback runs on the main
 * dispatcher in both the success and failure paths.
 */
package com.fensalin.app.model

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiConstants2
import unnamed.loadUserAccount
import java.net.HttpURLConnection
import java.net.URL

// Tarea suspendida para descargar el perfil del usuario desde el cloud y hacer merge con los datos locales.
internal suspend fun fetchProfileFromCloudTask(
    context: Context,
    onComplete: ((UserProfile?) -> Unit)?
) {
    // Declared outside the try so that the finally block can release the connection even when
    // setup or reading throws.
    var conn: HttpURLConnection? = null
    try {
        val acc = loadUserAccount(context)
        val dId = UserProfileHelper.getDeviceId(context)
        val email = acc?.email ?: ""
        val uId = acc?.id ?: ""
        
        // URL de la API, ofuscada con XOR
        val baseUrlObf = ApiConstants2.encodedApiUrl
        // Rebuilds the URL text by XORing each of the first 42 elements of encodedApiUrl with one
        // fixed key; exactly 42 are read, so a shorter array throws and the catch reports null.
        val baseUrlDecoded = String(ByteArray(42) { i -> (baseUrlObf[i].toInt() xor 0x7B).toByte() }, Charsets.UTF_8)
        // Only the text before the first "/api/" is kept, so a decoded X/api/Y gives root X, and
        // the profile path is appended to that root.
        val rootUrl = if (baseUrlDecoded.contains("/api/")) baseUrlDecoded.substringBefore("/api/") else "https://api.example"
        
        val endpointUrl = rootUrl + "/api/user/profile?"
        val params = StringBuilder(endpointUrl)
        // Each value is URL-encoded, so a device id "a b" is sent as device_id=a+b; device_id
        // always comes first, which is why the optional parameters start with &.
        params.append("device_id=${java.net.URLEncoder.encode(dId, "UTF-8")}")
        if (!uId.isNullOrBlank()) params.append("&user_id=${java.net.URLEncoder.encode(uId, "UTF-8")}")
        if (!email.isNullOrBlank()) params.append("&email=${java.net.URLEncoder.encode(email, "UTF-8")}")

        val url = URL(params.toString())
        conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
        val tk = acc?.token
        if (!tk.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $tk")

        var json: UserProfile? = null
        // A non-2xx status does not count as an error here: json stays null, and the callback gets
        // null without entering the catch.
        if (conn.responseCode in 200..299) {
            val text = conn.inputStream.bufferedReader().use { it.readText() }
            val obj = org.json.JSONObject(text)
            val data = obj.optJSONObject("user")
            if (data != null) {
                val cloudProfile = UserProfile.UserProfileFactory.fromJson(data)
                val localProfile = UserProfileHelper.loadProfile(context)
                
                // Mergeo de datos: priorizamos los valores no vacíos del cloud
                val mergedFirstName = cloudProfile.firstName.takeIf { it.isNotBlank() } ?: localProfile.firstName
                val mergedLastName = cloudProfile.lastName.takeIf { it.isNotBlank() } ?: localProfile.lastName
                val mergedApodo = cloudProfile.apodo.takeIf { it.isNotBlank() } ?: localProfile.apodo
                val mergedPlate = cloudProfile.plate.takeIf { it.isNotBlank() } ?: localProfile.plate
                val mergedDni = cloudProfile.dni.takeIf { it.isNotBlank() } ?: localProfile.dni
                val mergedCuil = cloudProfile.cuil.takeIf { it.isNotBlank() } ?: localProfile.cuil
                val mergedIssueDate = cloudProfile.licenseIssueDate.takeIf { it.isNotBlank() } ?: localProfile.licenseIssueDate
                val mergedExpiryDate = cloudProfile.licenseExpiryDate.takeIf { it.isNotBlank() } ?: localProfile.licenseExpiryDate
                
                // Fields not listed keep their local values (mask bits 0x400, 0x800, 0x20000 and
                // 0x40000 keep the sync stamps and the terms acceptance). Beginner mode is ORed, so
                // once true on either side it stays true.
                val merged = UserProfile.copy(
                    localProfile,
                    mergedFirstName,
                    mergedLastName,
                    mergedApodo,
                    mergedPlate,
                    mergedDni,
                    mergedCuil,
                    mergedIssueDate,
                    0L,
                    null,
                    cloudProfile.motoModel.takeIf { it.isNotBlank() } ?: localProfile.motoModel,
                    cloudProfile.motoColor.takeIf { it.isNotBlank() } ?: localProfile.motoColor,
                    cloudProfile.phoneNumber.takeIf { it.isNotBlank() } ?: localProfile.phoneNumber,
                    cloudProfile.isBeginnerMode || localProfile.isBeginnerMode,
                    mergedExpiryDate,
                    null,
                    0x60C00
                )
                // The profile is saved before the callback runs, so a callback that reloads the
                // local profile already sees the merged values.
                UserProfileHelper.saveProfile(context, merged)
                json = merged
            }
        }
        withContext(Dispatchers.Main) { onComplete?.invoke(json) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { onComplete?.invoke(null) }
    } finally {
        // The error stream is closed quietly because it may be null or never opened, and then the
        // connection is dropped.
        runCatching { conn?.errorStream?.close() }
        conn?.disconnect()
    }
}
