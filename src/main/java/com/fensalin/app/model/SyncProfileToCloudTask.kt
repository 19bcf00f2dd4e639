/*
 * Collects the profile fields and facts about the device into one JSON object and POSTs it to the
 * sync endpoint. The device facts are its id, model, OS and app version, Play services
 * availability, battery-optimization state and permission state. The request is signed through
 * CoroutineLauncher.signRequest after the headers are set and before the body is written. On a 2xx
 * reply, any "features" array in the response is normalized and passed to updateFeatures. The
 * callback runs on the main dispatcher and gets true only for a 2xx status, and false for any
 * other status or a thrown exception.
 */
package com.fensalin.app.model

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiConstants2
import unnamed.CoroutineLauncher
import unnamed.loadUserAccount
import unnamed.updateFeatures
import java.util.Locale

// Tarea suspendida para sincronizar el perfil actual del usuario con el servidor cloud.
internal suspend fun syncProfileToCloudTask(
    context: Context,
    profile: UserProfile,
    onComplete: ((Boolean) -> Unit)?
) {
    try {
        val acc = loadUserAccount(context)
        // A device id already stored in the profile takes precedence; the platform ANDROID_ID is
        // read only when that id is blank.
        val dId = if (!profile.deviceId.isNullOrBlank()) {
             profile.deviceId!!
        } else {
             try {
                 var id = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
                 // Fallback para dispositivos donde el ID es null o vacío
                 if (id.isNullOrBlank()) {
                     // Spaces in the model become underscores, so a model "Model A1" gives
                     // "dev_Model_A1".
                     id = "dev_" + android.os.Build.MODEL.replace(" ", "_")
                 }
                 id
             } catch(ex: Exception) {
                 "dev_unknown_" + android.os.Build.MODEL
             }
        }
        val rawModel = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}".trim()
        val customName = UserProfileHelper.getDeviceName(context)
        // A user-set device name that differs from "MANUFACTURER MODEL" (ignoring case) is sent
        // together with the model, as in "Work phone (A1)"; otherwise the raw string is sent.
        val displayModel = if (customName.isNotBlank() && !customName.equals(rawModel, ignoreCase = true)) {
            "$customName (${android.os.Build.MODEL})"
        } else {
            rawModel
        }
        // UID sintético cuando la cuenta no tiene id
        val row = acc?.id?.takeIf { it.isNotBlank() } ?: "usr_$dId"
        val email = acc?.email ?: ""
        
        // Normalización de la fecha de aceptación de términos al formato local
        val rawDate = profile.termsAcceptedAtIso ?: ""
        // Only values containing 'T' are reformatted: the offset-bearing ISO text is parsed and
        // written as yyyy-MM-dd HH:mm:ss in the device's default time zone. Any other value, or
        // one that fails to parse, is sent unchanged.
        val cleanDate = try {
            if (rawDate.isNotBlank() && rawDate.contains("T")) {
                val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
                val date = sdf.parse(rawDate)
                if (date != null) java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date) else rawDate
            } else rawDate
        } catch (e: Exception) { rawDate }

        val json = org.json.JSONObject()
        json.put("user_id", row)
        if (!email.isNullOrBlank()) json.put("email", email)
        json.put("device_id", dId)
        json.put("device_model", displayModel)
        
        // Like cleanDate, this timestamp is formatted in the default time zone, so both are local
        // wall-clock times with no offset.
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val nowSyncLocal = sdf.format(java.util.Date())
        
        val hasGoogleServices = try {
            com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS
        } catch (e: Exception) { false }
        
        val androidVersion = "Android ${android.os.Build.VERSION.RELEASE} (API ${android.os.Build.VERSION.SDK_INT})"
        val appVersion = try {
            val pm = context.packageManager
            // From API 33 the PackageInfoFlags overload is used; older levels use the int-flags
            // overload.
            val pInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(context.packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0))
            } else {
                pm.getPackageInfo(context.packageName, 0)
            }
            // longVersionCode exists from API 28; on older levels the int versionCode is widened
            // to Long instead.
            val code = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) pInfo.longVersionCode else pInfo.versionCode.toLong()
            "${pInfo.versionName ?: "3.35"} ($code)"
        } catch(e: Exception) { "3.35 (115)" } // Versión por defecto si falla la consulta del paquete
        
        val batteryOptDisabled = try {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager
            // Comparing with true turns a missing PowerManager into false instead of null.
            powerManager?.isIgnoringBatteryOptimizations(context.packageName) == true
        } catch (e: Exception) { false }
        
        val osPermissions = UserProfileHelper.getPermissionStatusJson(context)
        
        json.put("has_google_play_services", hasGoogleServices)
        json.put("android_version", androidVersion)
        json.put("app_version", appVersion)
        json.put("battery_opt_disabled", batteryOptDisabled)
        json.put("os_permissions", osPermissions)
        
        json.put("nombre_completo", profile.firstName)
        json.put("apellidos", profile.lastName)
        
        // Duplicamos el apodo como nickname
        json.put("apodo", profile.apodo)
        json.put("nickname", profile.apodo) 
        
        json.put("patente", profile.plate)
        
        json.put("dni", profile.dni)
        json.put("cuil", profile.cuil)
        json.put("fecha_emision_licencia", profile.licenseIssueDate)
        
        json.put("modo_principiante", profile.isBeginnerMode)
        json.put("is_beginner_mode", profile.isBeginnerMode)
        
        // Duplicamos vencimiento
        json.put("fecha_vencimiento_principiante", profile.licenseExpiryDate)
        json.put("license_expiry_date", profile.licenseExpiryDate)
        
        // FECHAS UNIFICADAS (yyyy-MM-dd HH:mm:ss)
        json.put("fecha_hora_local", nowSyncLocal)
        json.put("date_ult_conn_local", nowSyncLocal)
        
        // When no acceptance date is known, date_onboard_local is left out entirely rather than
        // sent empty.
        if (cleanDate.isNotBlank()) {
            json.put("date_onboard_local", cleanDate)
        }
        
        json.put("moto_modelo", profile.motoModel)
        json.put("moto_color", profile.motoColor)
        
        // Duplicamos telefono
        json.put("telefono", profile.phoneNumber)
        json.put("phone_number", profile.phoneNumber)

        // URL de la API, ofuscada con XOR
        val baseUrlObf = ApiConstants2.encodedApiUrl
        // This uses the same 42-element XOR decoding as the fetch task, but here the whole decoded
        // URL is the POST target rather than only its root.
        val baseUrlDecoded = String(ByteArray(42) { i -> (baseUrlObf[i].toInt() xor 0x7B).toByte() }, Charsets.UTF_8)

        val conn = java.net.URL(baseUrlDecoded).openConnection() as java.net.HttpURLConnection
        // The inner try produces the status result, while its finally releases the connection even
        // if writing or reading throws.
        val ok = try {
        conn.requestMethod = "POST"
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("User-Agent", "FensaLin-Android/1.1")
        val tk = acc?.token
        if (!tk.isNullOrBlank()) conn.setRequestProperty("Authorization", "Bearer $tk")
        // This is called after every header is set and before the output stream is opened, while
        // the connection still accepts request properties.
        CoroutineLauncher.signRequest(conn, "POST", "/api/user/sync")

        conn.outputStream.use {
            it.write(json.toString().toByteArray(Charsets.UTF_8))
            it.flush()
        }

        // Reading responseCode completes the exchange; only a 2xx status counts as success.
        val ok = conn.responseCode in 200..299
        
        // Procesa las features devueltas por el servidor
        if (ok) {
            // A malformed features body is only logged, and the sync still counts as successful.
            try {
                val text = conn.inputStream.bufferedReader().use { it.readText() }
                val resJson = org.json.JSONObject(text)
                val arr = resJson.optJSONArray("features")
                if (arr != null) {
                    val tags = mutableListOf<String>()
                    // Each tag is lowercased and trimmed, so " Beta " becomes "beta".
                    for (i in 0 until arr.length()) tags.add(arr.optString(i).lowercase().trim())
                    updateFeatures(context, ArrayList(tags))
                }
            } catch (e: Exception) {
                android.util.Log.w("UserProfileHelper", "Error parseando features devueltas: ${e.message}")
            }
        }
        ok
        } finally {
            runCatching { conn.errorStream?.close() }
            conn.disconnect()
        }

        withContext(Dispatchers.Main) {
            onComplete?.invoke(ok)
        }
    } catch (e: Exception) {
        // Any exception, from loading the account through building and sending the request,
        // reports false.
        withContext(Dispatchers.Main) { onComplete?.invoke(false) }
    }
}
